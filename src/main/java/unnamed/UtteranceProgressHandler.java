package unnamed;

import android.speech.tts.UtteranceProgressListener;

import com.altevo.navigator.SoundsPlayer;

/**
 * Tells SoundsPlayer when the TTS engine of one generation finished (or failed) a prompt, so the
 * queue moves on.
 */
public final class UtteranceProgressHandler extends UtteranceProgressListener {
    public final SoundsPlayer player;
    public final int generation;

    public UtteranceProgressHandler(SoundsPlayer player, int generation) {
        this.player = player;
        this.generation = generation;
    }

    @Override
    public void onStart(String utteranceId) {
    }

    @Override
    public void onDone(String utteranceId) {
        player.onTtsFinished(generation);
    }

    @Override
    public void onError(String utteranceId) {
        player.onTtsFinished(generation);
    }
}
