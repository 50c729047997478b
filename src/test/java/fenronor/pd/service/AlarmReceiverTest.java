package fenronor.pd.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {

    @Test
    public void plainAlarmReschedulesAndStartsTheService() {
        Application app = RuntimeEnvironment.getApplication();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);

        new AlarmReceiver().onReceive(app, new Intent(app, AlarmReceiver.class));

        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        assertEquals(MobilityService.class.getName(), started.getComponent().getClassName());
    }
}
