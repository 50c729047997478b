/*
 * Controls playback of recorded GPS tracks and passes playback events to registered listeners.
 * replay starts a PlayerReplayThread and blocks the live position through gps. The thread and the
 * control methods talk through the synchronized msg/msgArg mailbox: seek and stop post a message
 * and interrupt the thread, so a pending sleep ends at once. play only loads a track for display
 * on a PlayerShowThread and touches no playback state. status is set to Starting by replay and to
 * Playing or Stopped by notifyState, and gps must be assigned before replay is called.
 */
package com.altevo.navigator.gps.io;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;

import com.altevo.navigator.R;
import com.altevo.navigator.RtgNav;
import com.altevo.navigator.gps.GPS2;

import java.util.Iterator;
import java.util.Vector;

public class Player {
    public GPS2 gps;

    /**
     * Read through isActive; Starting covers the time before the thread has loaded its positions
     * and called notifyState.
     */
    public Status status;

    public Thread thread;

    public String source;
    public int lastIndex;
    /**
     * Single pending command, so a later setMessage overwrites one the thread has not yet taken.
     */
    public Msg msg;
    public Object msgArg;
    public long startTimeMillis, positionTimeMillis;

    /**
     * Holds PlayerListener objects; the cast in notifyState fails for any other type.
     */
    public Vector listeners = new Vector();

    @SuppressWarnings("all")
    public static enum Status {
        Stopped,
        Starting,
        Playing,
    }

    @SuppressWarnings("all")
    public static enum Msg {
        None,
        Cancel,
        Seek
    }

    public interface PlayerListener {

        void onStarted2();

        /** Coordinates in milliseconds of arc, speed in km/h, month 0-based (Calendar), time in UTC. */
        void onPosition(int index, int latitude, int longitude, int altitude, int speed, int bearing, int year, int month, int day, int hour, int minute, int second);

        void onStopped(boolean cancelled);
    }

    /**
     * Picks a loader type from the file extension, so any other name yields null, and passes the
     * saved track color, falling back to the default accuracy color.
     */
    public static PositionData[] loadPositions(Context context, String source, boolean display) {
        int type;
        if (source.endsWith(".gpx")) {
            type = 4;
        } else if (source.endsWith(".nmea")) {
            type = 10;
        } else {
            return null;
        }
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        int color = sp.getInt(context.getString(R.string.preferences_saved_gps), Color.parseColor(context.getString(R.string.preferences_default_accuracy_color)));

        return RtgNav.getInstance().gpsIoOpen(source, type, color, display);
    }

    public final synchronized boolean isActive() {
        return status == Status.Playing || status == Status.Starting;
    }

    /**
     * Needs a thread started by replay, since thread is null before that and after stop.
     */
    public final synchronized void seek(int index) {
        setMessage(Msg.Seek, index);
        thread.interrupt();
    }

    public final synchronized void setMessage(Msg m, Integer arg) {
        msg = m;
        msgArg = arg;
    }

    public final synchronized void notifyState(boolean started, boolean cancelled) {
        status = started ? Status.Playing : Status.Stopped;
        Iterator i = listeners.iterator();
        while (i.hasNext()) {
            PlayerListener listener = (PlayerListener) i.next();
            if (started) {
                listener.onStarted2();
            } else {
                listener.onStopped(cancelled);
            }
        }
    }

    public final synchronized void play(Context context, String source, Runnable onFinished) {
        new PlayerShowThread(this, context, source, onFinished).start();
    }

    /**
     * Replays the source on its own thread: the live position is blocked while the recorded
     * positions go to the listeners; a running replay is left as it is.
     */
    public final synchronized void replay(Context context, String source) {
        if (isActive()) return;
        status = Status.Starting;
        this.source = source;
        setMessage(Msg.None, null);
        gps.adjustBlock(true);
        thread = new PlayerReplayThread(this, context, source);
        thread.start();
    }

    public final synchronized void stop() {
        // Clearing thread lets a later stop return early; status itself changes only when the
        // thread reports back through notifyState.
        if (thread == null) return;
        this.setMessage(Msg.Cancel, null);
        this.thread.interrupt();
        this.thread = null;
    }
}
