package com.altevo.navigator;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static com.altevo.navigator.map.GuidanceResultsTest.fix;

import android.content.DialogInterface;
import android.media.AudioFormat;
import android.speech.tts.TextToSpeech;

import androidx.appcompat.app.AlertDialog;

import com.altevo.navigator.map.MapActivity;
import com.altevo.navigator.map.MapScreen;

import java.util.Arrays;
import java.util.Locale;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Recorded voice guidance: the engine hands a PCM prompt to SoundsPlayer.playNative, which plays it through an
 * AudioTrack of the prompt's format; a sample format other than 8 or 16 bits is refused. TTS voice guidance: with a
 * TTS voice chosen, the engine's prompts on the route are spoken in the voice's language once the TTS engine is ready.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceGuidanceJobTest {

    @Test
    public void pcmPromptIsPlayedAndOtherSampleFormatsAreRefused() throws Exception {
        LibraryHelper.loadLibrary();
        NavigatorApplication app = NavigatorApplication.instance;
        SoundsPlayer[] player = new SoundsPlayer[1];
        // init creates the player on its own thread
        Thread init = new Thread(() -> player[0] = app.getSoundsPlayer());
        init.start();
        init.join();

        LinkedBlockingQueue<Object[]> written = new LinkedBlockingQueue<>();
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> written.add(new Object[] {data.clone(), format}));
        byte[] prompt = new byte[4410];
        for (int i = 0; i < prompt.length; i++) prompt[i] = (byte) (i * 7);

        player[0].playNative(prompt, prompt.length, 22050, 1, 24);
        player[0].playNative(prompt, prompt.length, 22050, 1, 16);
        Object[] played = written.poll(5, TimeUnit.SECONDS);
        assertArrayEquals(prompt, (byte[]) played[0]);
        AudioFormat format = (AudioFormat) played[1];
        assertEquals(22050, format.getSampleRate());
        assertEquals(AudioFormat.ENCODING_PCM_16BIT, format.getEncoding());
        assertEquals(null, written.poll(300, TimeUnit.MILLISECONDS));
    }

    @Test
    public void ttsVoiceSpeaksTheRoutesPromptsInItsLanguageOnceTheEngineIsReady() throws Exception {
        MapActivity activity = MapScreen.open();
        NavigatorApplication app = NavigatorApplication.instance;
        SoundsPlayer[] player = new SoundsPlayer[1];
        Thread init = new Thread(() -> player[0] = app.getSoundsPlayer());
        init.start();
        init.join();
        // then a TTS voice chosen as the voice list offers it: language en, country US
        app.prefs.edit().putString(app.getString(R.string.cfg_app_navigation_voice), "sound-en-tts(US)").commit();
        TextToSpeech tts = player[0].tts;
        // north 300 m to the first waypoint, west 300 m to the second, north 300 m to the destination
        RtgNav rtg = RtgNav.getInstance();
        int x = 52200000, y = 180000000;
        rtg.setPoint(3, x, "Bakery", false, y + 9700, -1);
        rtg.setPoint(3, x - 15100, "Post", false, y + 9700, -1);
        rtg.setPoint(1, x - 15100, "Station", false, y + 19400, -1);
        activity.handleMenuItem(R.id.start_navigation);
        ShadowLooper.idleMainLooper();
        // navigate through the waypoints
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(4, fix(rtg, x, y));
        // 150 m before the first waypoint: its prompts are dropped while the TTS engine starts
        fix(rtg, x, y + 4850);
        assertEquals(0, Shadows.shadowOf(tts).getSpokenTextList().size());
        Shadows.shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        fix(rtg, x, y + 9700);
        // 150 m before the second one: it is announced, then the turn there, one after the other
        fix(rtg, x - 7550, y + 9700);
        for (int i = 0; i < 300 && Shadows.shadowOf(tts).getSpokenTextList().size() < 2; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals(Arrays.asList("You are approaching a waypoint", "Turn right"), Shadows.shadowOf(tts).getSpokenTextList());
        assertEquals(Locale.US, player[0].ttsLocale);
    }
}
