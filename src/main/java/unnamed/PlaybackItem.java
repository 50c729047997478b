package unnamed;

import android.media.AudioTrack;
import android.os.Bundle;

/**
 * One queued voice prompt of SoundsPlayer: kind 1 a PCM clip (track, data, size), kind 2 a TTS
 * text (text, bundle of speech parameters).
 */
public final class PlaybackItem {
    public final int kind;
    public final AudioTrack track;
    public final byte[] data;
    public final int size;
    public final String text;
    public final Bundle bundle;

    public PlaybackItem(int kind, AudioTrack track, byte[] data, int size, String text, Bundle bundle) {
        this.kind = kind;
        this.track = track;
        this.data = data;
        this.size = size;
        this.text = text;
        this.bundle = bundle;
    }
}
