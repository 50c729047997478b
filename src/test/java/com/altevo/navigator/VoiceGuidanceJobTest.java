package com.altevo.navigator;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.media.AudioFormat;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAudioTrack;

/**
 * Recorded voice guidance: the engine hands a PCM prompt to SoundsPlayer.playNative, which plays it through an
 * AudioTrack of the prompt's format; a sample format other than 8 or 16 bits is refused. TTS voice guidance: with a
 * TTS voice chosen, the engine's text prompts are spoken in the voice's language once the TTS engine is ready.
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
    public void ttsVoiceSpeaksPromptsInItsLanguageOnceTheEngineIsReady() throws Exception {
        LibraryHelper.loadLibrary();
        NavigatorApplication app = NavigatorApplication.instance;
        // a TTS voice as the voice list offers it: language en, country US
        app.prefs.edit().putString(app.getString(R.string.cfg_app_navigation_voice), "sound-en-tts(US)").commit();
        SoundsPlayer[] player = new SoundsPlayer[1];
        Thread init = new Thread(() -> player[0] = app.getSoundsPlayer());
        init.start();
        init.join();
        TextToSpeech tts = player[0].tts;

        player[0].playTts("Turn left");
        assertEquals(null, Shadows.shadowOf(tts).getLastSpokenText());
        Shadows.shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        player[0].playTts("Turn left");
        assertEquals("Turn left", Shadows.shadowOf(tts).getLastSpokenText());
        assertEquals(Locale.US, player[0].ttsLocale);
    }
}
