package com.altevo.navigator;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.media.AudioFormat;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioTrack;

/**
 * Recorded voice guidance: the engine hands a PCM prompt to SoundsPlayer.playNative, which plays it through an
 * AudioTrack of the prompt's format; a sample format other than 8 or 16 bits is refused.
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
}
