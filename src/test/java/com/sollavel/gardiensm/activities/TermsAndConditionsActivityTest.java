/*
 * Checks the terms step that a dashboard started on an empty install opens first. openTerms pops
 * the dashboard's first started intent and builds the terms screen from it. The choices are then
 * read back through a GardienDBHandler on the same application. Accepting must store "ACCEPT",
 * finish the screen and, once the dashboard resumes, lead to the profile. Rejecting must store
 * "REJECT" and keep the screen open, while a fresh dashboard still offers the terms and still lets
 * the user accept.
 */
package com.sollavel.gardiensm.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.sollavel.gardiensm.R;
import com.sollavel.gardiensm.database.GardienDBHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The terms step as the dashboard opens it on a new install: Accept stores "ACCEPT" and the
 * dashboard moves on to the profile; Reject shows its message, keeps the screen, and a later start
 * can still accept (issue 10 item 3).
 */
@RunWith(RobolectricTestRunner.class)
public class TermsAndConditionsActivityTest {

    /**
     * Reads the same database the activities write, so the stored acceptance can be checked
     * directly.
     */
    private final GardienDBHandler db = new GardienDBHandler(RuntimeEnvironment.getApplication());

    @Test
    public void acceptStoresTheAcceptanceAndTheDashboardOpensTheProfile() {
        // The controller is kept, not just the activity, so the dashboard can be sent through its
        // lifecycle again after the terms finish.
        ActivityController<DashboardActivity> dashboard = Robolectric.buildActivity(DashboardActivity.class).setup();
        Activity terms = openTerms(dashboard.get());

        terms.findViewById(R.id.buttonAccept).performClick();

        assertEquals("ACCEPT", db.getTopSetting().get_tac_user_acceptance());
        assertTrue(terms.isFinishing());
        // Simulates returning to the dashboard. The terms intent was already popped by openTerms,
        // so the next recorded intent is the one the resumed dashboard starts.
        dashboard.pause().stop().restart().start().resume();
        Intent next = shadowOf(dashboard.get()).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void rejectKeepsTheScreenAndALaterStartCanStillAccept() {
        Activity terms = openTerms(Robolectric.buildActivity(DashboardActivity.class).setup().get());

        terms.findViewById(R.id.buttonReject).performClick();
        // Back is pressed after Reject to show that neither action closes the screen.
        terms.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

        assertEquals(terms.getString(R.string.termsandconditions_reject_message), ShadowToast.getTextOfLatestToast());
        assertEquals("REJECT", db.getTopSetting().get_tac_user_acceptance());
        assertFalse(terms.isFinishing());

        // "REJECT" is not "ACCEPT", so a new dashboard still opens the terms, with Accept enabled
        // and Reject visible.
        Activity later = openTerms(Robolectric.buildActivity(DashboardActivity.class).setup().get());
        View accept = later.findViewById(R.id.buttonAccept);
        assertTrue(accept.isEnabled());
        assertEquals(View.VISIBLE, later.findViewById(R.id.buttonReject).getVisibility());
        accept.performClick();
        assertEquals("ACCEPT", db.getTopSetting().get_tac_user_acceptance());
        // A count of 1 means the later acceptance replaced the stored "REJECT" instead of adding a
        // second settings row.
        assertEquals(1, db.getSettingCount());
        assertTrue(later.isFinishing());
    }

    private static Activity openTerms(Activity dashboard) {
        // Pops the dashboard's first started intent and fails unless it targets the terms screen.
        Intent intent = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(TermsAndConditionsActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(TermsAndConditionsActivity.class, intent).setup().get();
    }
}
