/*
 * Holds the playback state of a recorded position track: a state code, a pending state with data,
 * and listeners told of pause and resume. A static loader opens a track file through the
 * navigation engine. The instance methods that touch this state are synchronized on the player.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.preference.PreferenceManager;

import com.altevo.navigator.R;
import com.altevo.navigator.RtgNav;
import com.altevo.navigator.gps.io.PositionData;

import java.util.Vector;

public final class ReplayPlayer {
    public int state;
    public int pendingState;
    public Object pendingData;
    public int pendingFlags;

    public long startTime;
    public long position;
    public String trackName;

    public Vector listeners;               // of PlaybackListener objects
    public GpsLocationTracker replayListener;

    public PlayerThread playbackThread;

    /**
     * Sets pending state 2 before interrupting, then drops the thread reference, so a second call
     * finds no thread and does nothing.
     */
    public final synchronized void stop() {
        if(playbackThread != null) {
            setPendingState(2, null);
            playbackThread.interrupt();
            playbackThread = null;
        }
    }

    public final synchronized boolean isPlaying() {
        // setPaused stores 3 when paused, so a paused player still reports playing.
        return state == 3 || state == 2;
    }

    public final synchronized void setPendingState(int state, Integer data){
        pendingState = state;
        pendingData = data;
    }

    public final synchronized void setPaused(boolean bPaused, boolean bLocationJump) {
        // 3 while paused, 1 while playing
        state = (bPaused) ? 3 : 1;

        // Listeners are called while the player's lock is held.
        for (PlaybackListener l : (Vector<PlaybackListener>) listeners) {
            if (bPaused)
                l.onPaused();
            else
                l.onResumed(bLocationJump);
        }
    }

    public static PositionData[] loadReplayTrack(Context context, String path, boolean isPreview)
    {
        int format;

        // Extension matching is case-sensitive; anything other than .gpx (format 4) or .nmea
        // (format 10) returns null. The color preference falls back to the default color resource.
        if(path.endsWith(".gpx"))
            format = 4;
        else if (path.endsWith(".nmea"))
            format = 10;
        else
            return null;

        int color = PreferenceManager.getDefaultSharedPreferences(context)
                .getInt(context.getString(R.string.cfg_map_replay_color), Color.parseColor(context.getString(R.string.prefs_def_MAP_replay_color)));

        return RtgNav.getInstance().gpsIoOpen(path, format, color, isPreview);
    }
}
