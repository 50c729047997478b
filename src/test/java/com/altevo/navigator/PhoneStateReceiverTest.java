package com.altevo.navigator;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.telephony.TelephonyManager;

import com.altevo.navigator.notifications.NavigatorService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** While the navigation service runs, a ringing phone mutes the music stream and the idle state restores it. */
@RunWith(RobolectricTestRunner.class)
public class PhoneStateReceiverTest {

    private static void callState(Context context, String state) {
        context.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, state));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void ringingMutesMusicAndIdleRestoresIt() {
        Context context = RuntimeEnvironment.getApplication();
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
        Robolectric.buildService(NavigatorService.class).create();

        callState(context, TelephonyManager.EXTRA_STATE_RINGING);
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        callState(context, TelephonyManager.EXTRA_STATE_IDLE);
        assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void aCallThatRingsTwiceStillRestoresTheVolume() {
        Context context = RuntimeEnvironment.getApplication();
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
        Robolectric.buildService(NavigatorService.class).create();

        callState(context, TelephonyManager.EXTRA_STATE_RINGING);
        callState(context, TelephonyManager.EXTRA_STATE_RINGING);
        callState(context, TelephonyManager.EXTRA_STATE_IDLE);
        assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }
}
