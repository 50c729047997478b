package unnamed;

import com.altevo.navigator.SoundsPlayer;

/**
 * Runs SoundsPlayer.processQueue() on the playback thread: type 0 is the idle poll, type 1 the
 * start of the next prompt after one finished.
 */
public final class QueueTask implements Runnable {
    public final SoundsPlayer player;
    public final byte type;

    public QueueTask(SoundsPlayer player, byte type) {
        this.player = player;
        this.type = type;
    }

    @Override
    public void run() {
        if (type == 1) {
            // a prompt ended: give up the audio focus when nothing else is queued
            player.releaseAudioFocus();
        }
        player.processQueue();
    }
}
