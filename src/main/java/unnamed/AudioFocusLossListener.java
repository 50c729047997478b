/*
 * Stops a sound player's output when the app loses audio focus, whether the loss is permanent,
 * transient, or transient with ducking allowed; focus gains and other changes are ignored. Pending
 * sounds are dropped from the shared queue under its lock, then the current track, if there is one
 * and it is initialised, is paused and flushed.
 */
package unnamed;

import android.media.AudioManager;
import android.media.AudioTrack;

import com.altevo.navigator.SoundsPlayer;

public final class AudioFocusLossListener implements AudioManager.OnAudioFocusChangeListener {
    public final SoundsPlayer player;

    public AudioFocusLossListener(SoundsPlayer soundsPlayer) {
        this.player = soundsPlayer;
    }

    @Override // android.media.AudioManager.OnAudioFocusChangeListener
    public final void onAudioFocusChange(int focusChange) {
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT || focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            SoundsPlayer soundsPlayer = this.player;
            // The queue is locked because other parts of the player share it, and clearing it
            // first means nothing queued starts after the pause.
            synchronized (soundsPlayer.queue) {
                soundsPlayer.queue.clear();
            }
            AudioTrack audioTrack = soundsPlayer.currentTrack;
            // Pause on an uninitialised track would throw IllegalStateException.
            if (audioTrack == null || audioTrack.getState() == AudioTrack.STATE_UNINITIALIZED) {
                return;
            }
            // AudioTrack.flush only takes effect on a paused or stopped track, so the pause must
            // come first; the flush then discards the data already written.
            soundsPlayer.currentTrack.pause();
            soundsPlayer.currentTrack.flush();
        }
    }
}
