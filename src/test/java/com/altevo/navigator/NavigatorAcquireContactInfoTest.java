package com.altevo.navigator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import com.altevo.navigator.mapmanager.UpdateServerProcess;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class NavigatorAcquireContactInfoTest {

    private static NavigatorAcquireContactInfo open(boolean required) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NavigatorAcquireContactInfo.class);
        if (required) intent.putExtra("IS_CONTACT_REQUIRED", true); // MapActivity dialog 73
        return Robolectric.buildActivity(NavigatorAcquireContactInfo.class, intent).setup().get();
    }

    @Test
    public void anInvalidAddressIsRefusedAndSkipContinues() {
        NavigatorAcquireContactInfo activity = open(false);

        activity.contactInfoEdit.setText("not an address");
        activity.okButton.performClick();

        assertEquals(View.VISIBLE, activity.errorText.getVisibility());
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.skipButton).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void aWellFormedAddressIsRegisteredAndClosesTheScreen() throws Exception {
        NavigatorAcquireContactInfo activity = open(false);
        try (UpdateServerProcess server = new UpdateServerProcess(new File("stubs/server/data"))) {
            activity.contactInfoEdit.setText(" driver@mail.example ");
            activity.okButton.performClick();
            assertFalse(activity.okButton.isEnabled()); // sending
            // the register server's answer comes back on the main thread; the sending thread's last step enables OK again
            for (long end = System.currentTimeMillis() + 30_000;
                 !(activity.isFinishing() && activity.okButton.isEnabled()) && System.currentTimeMillis() < end; ) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        }
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("driver@mail.example", PreferenceManager.getDefaultSharedPreferences(activity)
                .getString(activity.getString(2132017577), null));
    }

    @Test
    public void aRequiredContactCannotBeSkipped() {
        NavigatorAcquireContactInfo activity = open(true);

        assertEquals(View.GONE, activity.findViewById(R.id.skipButton).getVisibility());
    }
}
