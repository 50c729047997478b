package com.altevo.navigator.map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The e-mail and comment sent with the logs: OK only for a valid address, both texts handed on. */
@RunWith(RobolectricTestRunner.class)
public class ReportDetailDlgTest {

    @Test
    public void okNeedsAValidAddressAndHandsOnBothTexts() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ReportDetailDlg dlg = new ReportDetailDlg(activity, 0);
        String[] sent = new String[2];
        dlg.okListener = (email, comment) -> { sent[0] = email; sent[1] = comment; };
        dlg.show();
        Button ok = dlg.getButton(DialogInterface.BUTTON_POSITIVE);
        assertFalse(ok.isEnabled());

        dlg.emailField.setText("driver@mail");
        assertFalse(ok.isEnabled());
        dlg.emailField.setText("driver@mail.example");
        assertTrue(ok.isEnabled());

        dlg.commentField.setText("route ends in a field");
        ok.performClick();
        ShadowLooper.idleMainLooper();
        assertArrayEquals(new String[] {"driver@mail.example", "route ends in a field"}, sent);
    }
}
