package com.altevo.navigator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
    public void aRequiredContactCannotBeSkipped() {
        NavigatorAcquireContactInfo activity = open(true);

        assertEquals(View.GONE, activity.findViewById(R.id.skipButton).getVisibility());
    }
}
