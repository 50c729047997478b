package com.altevo.navigator.notifications;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.altevo.navigator.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MessageNotificationTest {

    @Test
    public void confirmingAMessageKeepsOnlyTheUnconfirmedNewestInTheStoredList() {
        Application app = RuntimeEnvironment.getApplication();
        String key = app.getString(R.string.message_preference);
        NotificationHelperKt.getPreferences(app).edit()
                .putString(key, "second:::200:::false|first:::100:::true|broken|third:::300:::false").commit();

        new MessageNotification(200, false, "second").confirm(app);

        assertEquals("third:::300:::false", NotificationHelperKt.getPreferences(app).getString(key, null));
    }
}
