/*
 * Robolectric tests of app start. One finds the launcher activity from the manifest and advances
 * the main looper so the splash's delayed start runs. It then builds each started activity in turn
 * and prints the visible texts of the last screen. The other checks that back on the splash leaves
 * no pending start. Robolectric records started intents without launching them, so each step reads
 * the recorded intent and builds the next activity from it.
 */
package com.sollavel.gardiensm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sollavel.gardiensm.activities.DashboardActivity;
import com.sollavel.gardiensm.activities.MainActivity;
import com.sollavel.gardiensm.activities.TermsAndConditionsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * The start: launches the manifest's launcher activity in Robolectric, follows each screen it
 * opens, and prints the screen that is showing (`mvn -q test -Dtest=AppStartTest`).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void newInstallLaunchEndsOnDashboardWhichOpensTheTermsStep() throws Exception {
        // The launcher is looked up from the package rather than named, so the test follows
        // whatever activity the manifest marks as launcher.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.sollavel.gardiensm");
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // Four seconds of simulated time runs tasks the splash posted with delays up to that long;
        // without it no dashboard intent would have been recorded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

        Intent toDashboard = shadowOf(splash).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), toDashboard.getComponent().getClassName());
        Activity dashboard = Robolectric.buildActivity(DashboardActivity.class, toDashboard).setup().get();

        // The database is empty here, so the dashboard is expected to start the terms screen
        // during its own setup().
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(TermsAndConditionsActivity.class.getName(), next.getComponent().getClassName());
        Activity showing = Robolectric.buildActivity(TermsAndConditionsActivity.class, next).setup().get();
        System.out.println(describe(showing));
    }

    @Test
    public void backOnTheSplashOpensNoDashboardAndEndsItsAnimation() {
        ActivityController<MainActivity> splash = Robolectric.buildActivity(MainActivity.class).setup();
        splash.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Destroying the activity before idling checks that no callback outlives it; a next
        // scheduled time of zero means the main looper holds no pending task.
        splash.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

        assertNull(shadowOf(splash.get()).getNextStartedActivity());
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    /** The activity's name and the texts visible on its screen. */
    static String describe(Activity activity) {
        StringBuilder screen = new StringBuilder("Showing: " + activity.getClass().getSimpleName());
        appendTexts(activity.getWindow().getDecorView(), screen);
        return screen.toString();
    }

    private static void appendTexts(View view, StringBuilder screen) {
        // An invisible or gone view is skipped together with its whole subtree, so hidden texts
        // never reach the output.
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            screen.append("\n  ").append(((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                appendTexts(((ViewGroup) view).getChildAt(i), screen);
    }
}
