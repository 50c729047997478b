/*
 * Replays a recorded track on its own thread. It loads the positions from path, then passes each
 * one to the player's listeners, sleeping between points for the recorded time gap so that
 * playback keeps its original pace. Before each point it reads the player's state under the
 * player's monitor: 2 stops playback and 3 jumps to seekTarget, and either is then reset with
 * setPendingState(1, null). lastIndex, currentTime and startTime are written under that same
 * monitor, and stateListener receives onPlayingChanged(false) whether or not loading succeeded.
 */
package unnamed;

import android.content.Context;

import com.altevo.navigator.RtgNav;
import com.altevo.navigator.gps.io.PositionData;

import java.util.Vector;

public final class PlayerThread extends Thread {
    public final ReplayPlayer replayPlayer;
    public final Context context;
    public final String path;

    public PlayerThread(ReplayPlayer replayPlayer, Context context, String string) {
        super("MF Player::play");
        this.replayPlayer = replayPlayer;
        this.context = context;
        this.path = string;
    }

    @Override
    public final void run() {
        PositionData[] positions = ReplayPlayer.loadReplayTrack(this.context, this.path, false);
        if (positions != null) {
            // Stays true when the loop ends on a stop request and becomes false only after every
            // position has been played; setPaused then receives this value.
            boolean stopped = true;
            synchronized (this.replayPlayer) {
                this.replayPlayer.lastIndex = positions.length - 1;
            }
            this.replayPlayer.setPaused(true, false);
            int index = 0;
            long previousTime = 0L;
            while (true) {
                if (index >= positions.length) {
                    stopped = false;
                    break;
                }
                int state;
                synchronized (this.replayPlayer) {
                    state = this.replayPlayer.state;
                }
                // 2: stop requested
                if (state == 2) {
                    this.replayPlayer.setPendingState(1, null);
                    break;
                }
                // 3: seek requested, continue from the stored index
                if (state == 3) {
                    Object target;
                    synchronized (this.replayPlayer) {
                        target = this.replayPlayer.seekTarget;
                    }
                    // Taking the previous point's time keeps the delay before the target equal to
                    // its recorded gap. At index 0 the time is set to zero, so startTime is
                    // recorded again.
                    index = (Integer) target;
                    if (index > 0) {
                        previousTime = positions[index - 1].time.getTimeInMillis();
                    } else {
                        previousTime = 0L;
                    }
                    this.replayPlayer.setPendingState(1, null);
                }
                PositionData positionData = positions[index];
                synchronized (this.replayPlayer) {
                    this.replayPlayer.currentTime = positionData.time.getTimeInMillis();
                    for (ReplayListener replayListener : (Vector<ReplayListener>) this.replayPlayer.listeners) {
                        replayListener.onPosition(index, positionData.latitude, positionData.longitude, (int) positionData.speed,
                                (int) positionData.bearing, (int) positionData.altitude, positionData.time.get(1),
                                positionData.time.get(2), positionData.time.get(5), positionData.time.get(11),
                                positionData.time.get(12), positionData.time.get(13));
                    }
                }
                long time = positionData.time.getTimeInMillis();
                if (previousTime != 0L) {
                    try {
                        // Waits at least 100 ms. For example, points 40 ms apart wait 100 ms and
                        // points 2 s apart wait 2 s. An interrupt only ends the wait early.
                        Thread.sleep(Math.max(time - previousTime, 100L));
                    } catch (InterruptedException e) {
                    }
                } else {
                    synchronized (this.replayPlayer) {
                        this.replayPlayer.startTime = time;
                    }
                }
                index++;
                previousTime = time;
                stopped = true;
            }
            RtgNav.getInstance().gpsIoClear();
            this.replayPlayer.setPaused(false, stopped);
        } else {
            synchronized (this.replayPlayer) {
                this.replayPlayer.lastIndex = -1;
            }
        }
        this.replayPlayer.stateListener.onPlayingChanged(false);
    }
}
