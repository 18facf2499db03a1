/*
 * Checks that the support screen's three actions each start the expected intent: share, the manual
 * and the FAQ. Write permission is granted before the activity is built, so the manual click takes
 * the route that copies the PDF to external storage and opens it by content URI. The share and FAQ
 * intents are read from the activity's shadow, while the manual's is read from the application's.
 */
package com.sollavel.gardiensm.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.sollavel.gardiensm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * Support: share starts a text/plain chooser; with storage permission the manual PDF is copied and
 * opened through the FileProvider; FAQ opens its page.
 */
@RunWith(RobolectricTestRunner.class)
public class SupportTest {

    @Test
    public void shareManualAndFaqEachStartTheirScreen() {
        Application application = RuntimeEnvironment.getApplication();
        // Granted before setup; without it, the manual click would not be expected to copy and
        // open the file.
        shadowOf(application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity support = Robolectric.buildActivity(SupportActivity.class).setup().get();

        support.findViewById(R.id.buttonShare).performClick();
        Intent chooser = shadowOf(support).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real send intent in EXTRA_INTENT; only its action and type are
        // checked.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());

        support.findViewById(R.id.imageViewManual).performClick();
        // The manual's intent is taken from the application shadow, not the activity's, so it is
        // expected to be started through the application context.
        Intent pdf = shadowOf(application).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, pdf.getAction());
        assertEquals("application/pdf", pdf.getType());
        // The URI is built from the provider authority, the "external" path name and the file
        // name, so it matches the copy checked below.
        assertEquals("content://com.sollavel.gardiensm.provider/external/GardienManual_EN.pdf",
                pdf.getData().toString());
        File copy = new File(Environment.getExternalStorageDirectory(), "GardienManual_EN.pdf");
        // A length above zero shows the PDF's bytes were written, not just an empty file created.
        assertTrue(copy.length() > 0);

        support.findViewById(R.id.imageViewFAQ).performClick();
        Intent faq = shadowOf(support).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, faq.getAction());
        Uri page = faq.getData();
        // Only the scheme and path are fixed; the host is left unchecked.
        assertEquals("https", page.getScheme());
        assertEquals("/pages/faq", page.getPath());
    }
}
