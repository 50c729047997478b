package com.altevo.navigator.map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;
import com.altevo.navigator.RtgNav;
import com.altevo.navigator.SoundsPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowLooper;

/**
 * Sounds on the map: the volume keys step the guidance stream's volume (or, under Do Not Disturb without access to
 * its policy, send the user to grant it); driving faster than the route's speed limit shows the speed warning and
 * plays its effect sound.
 */
@RunWith(RobolectricTestRunner.class)
public class SoundsJobTest {

    static SoundsPlayer player(NavigatorApplication app) throws Exception {
        SoundsPlayer[] player = new SoundsPlayer[1];
        // the player is made on a thread of its own, as init does
        Thread init = new Thread(() -> player[0] = app.getSoundsPlayer());
        init.start();
        init.join();
        return player[0];
    }

    @Test
    public void volumeKeysStepTheGuidanceVolume() throws Exception {
        MapActivity activity = MapScreen.open();
        NavigatorApplication app = NavigatorApplication.instance;
        player(app);
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);

        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // Do Not Disturb on and no access to its policy: the key opens the access settings instead
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Shadows.shadowOf(notifications).setNotificationPolicyAccessGranted(true);
        notifications.setInterruptionFilter(NotificationManager.INTERRUPTION_FILTER_NONE);
        Shadows.shadowOf(notifications).setNotificationPolicyAccessGranted(false);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        Intent settings = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS, settings.getAction());
    }

    @Test
    public void drivingTooFastShowsTheSpeedWarningAndPlaysItsSound() throws Exception {
        MapActivity activity = MapScreen.open();
        NavigatorApplication app = NavigatorApplication.instance;
        player(app);
        // the warning sound: a short 8 kHz mono 16-bit WAV in the app's data folder
        byte[] pcm = new byte[1600];
        for (int i = 0; i < pcm.length; i++) pcm[i] = (byte) (i * 3);
        File wav = new File(app.getAppDataStore().rootDir, "warningsounds/scout_default.wav");
        wav.getParentFile().mkdirs();
        ByteBuffer b = ByteBuffer.allocate(44 + pcm.length).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + pcm.length).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(pcm.length).put(pcm);
        try (FileOutputStream out = new FileOutputStream(wav)) {
            out.write(b.array());
        }
        LinkedBlockingQueue<byte[]> played = new LinkedBlockingQueue<>();
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> played.add(data.clone()));

        RtgNav rtg = RtgNav.getInstance();
        int x = 52200000, y = 180000000;
        rtg.setPoint(1, x, "Station", false, y + 32400, -1);
        activity.handleMenuItem(R.id.start_navigation);
        ShadowLooper.idleMainLooper();
        assertEquals(4, GuidanceResultsTest.fix(rtg, x, y));
        // a display frame: the speed warning view takes up the navigation state
        View window = activity.getWindow().getDecorView();
        window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));

        assertEquals(0, rtg.updateGPSPosition(x, y + 3240, 200, 5, 80, 0, 2026, 12, 15, 10, 0, 10, true, 0f));
        assertEquals(50, Scout.speedLimit);
        assertTrue(Scout.speedLimitExceeded);
        assertArrayEquals(pcm, played.poll(5, TimeUnit.SECONDS));
    }
}
