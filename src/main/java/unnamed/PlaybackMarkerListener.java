/*
 * When a track's playback marker is reached, removes that track from the head of the player's
 * queue and posts a follow-up QueueTask to the player's playback handler; periodic notifications
 * do nothing.
 */
package unnamed;

import android.media.AudioTrack;

import com.altevo.navigator.SoundsPlayer;

public final class PlaybackMarkerListener implements AudioTrack.OnPlaybackPositionUpdateListener {
    public final SoundsPlayer player;

    public PlaybackMarkerListener(SoundsPlayer player) {
        this.player = player;
    }

    @Override
    public void onMarkerReached(AudioTrack audioTrack) {
        synchronized (player.queue) {
            // Only the head entry's track counts; a marker from any other track returns without
            // touching the queue or posting.
            if (!player.queue.isEmpty() && player.queue.peek().track == audioTrack) {
                try {
                    // Failures in stop or release are swallowed, so the head entry is still
                    // removed.
                    audioTrack.stop();
                    audioTrack.release();
                } catch (Exception ignored) {
                }

                player.queue.poll();
            } else {
                return;
            }
        }

        // Posted after the queue lock is released.
        this.player.playbackHandler.post(new QueueTask(player, (byte) 1));
    }

    @Override
    public void onPeriodicNotification(AudioTrack audioTrack) {
    }
}
