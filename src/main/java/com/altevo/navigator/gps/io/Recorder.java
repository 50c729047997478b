/*
 * Records live GPS fixes to an NMEA or GPX file while navigation runs. Navigation callbacks read
 * the record preference and call start2 or stop. start2 picks the writer and a timestamp-named
 * file in nmeaDir or gpxDir, and onPosition passes each fix to that writer at most once per UTC
 * second unless recording is paused. A non-null writer is what marks recording, and each change of
 * state goes to RecorderListener objects through notifyAction under the recorder's lock. gpxDir
 * and nmeaDir must be set before start2.
 */
package com.altevo.navigator.gps.io;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;
import com.altevo.navigator.RtgNav;
import com.altevo.navigator.gps.GPS2;
import com.altevo.navigator.navigation.NavigationStatus;

import java.util.TimeZone;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Vector;

public class Recorder implements GPS2.GPSListener, RtgNav.NavigationListener {

    public LocationWriter writer;

    public File file, gpxDir, nmeaDir;
    /**
     * UTC epoch second of the last written fix; stop does not reset it.
     */
    public long lastSecond;
    public boolean paused;

    public Vector listeners = new Vector();

    @Override
    public final void onNavigationStateChanged(boolean isNavigating, NavigationStatus.Status state) {
        if (isNavigating == isRecording()) return; // Recording state already matches navigation state

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(NavigatorApplication.instance.getBaseContext());
        String pref = NavigatorApplication.instance.getBaseContext().getString(R.string.preferences_record_gps);
        // The preference is a numeric string; anything Integer.parseInt rejects throws here.
        int value = Integer.parseInt(prefs.getString(pref, "0"));

        // Value 1 records NMEA, 2 records GPX and any other value stops; when navigation ends,
        // only a non-zero value stops recording.
        if (isNavigating) {
            if (value == 1) {
                this.start2(RecorderType.Nmea);
            } else if (value == 2) {
                this.start2(RecorderType.Gpx);
            } else {
                this.stop();
            }
        } else {
            if (value != 0) {
                this.stop();
            }
        }
    }

    @Override
    public final void onAlternativeSelected(int alternativeIndex) {
        // Re-runs the state check with the state from NavigationStatus.isNavigating(true), so
        // choosing a new alternative can start or stop recording.
        onNavigationStateChanged(NavigationStatus.isNavigating(true), null);
    }

    @Override
    public final void onReset() {
    }

    @Override
    public final void onRouteLost() {
    }

    @Override
    public final void onRouteNotFound() {
    }

    @Override
    public final void onRoutePointReached2() {
    }

    @Override
    public final void onDestinationReached() {
    }

    public enum Action {
        Start, Pause, Stop,
    }

    public interface RecorderListener {
        void onStart2();

        void onPauseChanged(boolean paused);

        void onStop2();
    }

    public enum RecorderType {
        Manual, Nmea, Gpx
    }

    public final void notifyAction(Action action) {
        synchronized (this) {
            Iterator i = listeners.iterator();
            while (i.hasNext()) {
                RecorderListener listener = (RecorderListener) i.next();
                if (action == Action.Start) {
                    listener.onStart2();
                } else if (action == Action.Pause) {
                    listener.onPauseChanged(this.paused);
                } else if (action == Action.Stop) {
                    listener.onStop2();
                }
            }
        }
    }

    public final synchronized boolean isRecording() {
        return writer != null;
    }

    public final boolean isRecordingTo(String path) {
        synchronized (this) {
            if (isRecording()) {
                return path.equals(file.getAbsolutePath());
            }
        }
        return false;
    }

    public final synchronized void start2(RecorderType type) {
        // The name uses local time to the second, so a start within the same second reuses the
        // name, and the existing file is deleted first.
        String name = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss").format(Calendar.getInstance().getTime());
        if (type == RecorderType.Nmea) {
            writer = new NMEAWriter();
            file = new File(nmeaDir, name + ".nmea");
        } else if (type == RecorderType.Gpx) {
            writer = new GPXWriter();
            file = new File(gpxDir, name + ".gpx");
        } else {
            // Manual records nothing and ends any current recording.
            stop();
            return;
        }
        if (file.exists()) file.delete();
        // Listeners hear Start before the writer opens the file.
        this.notifyAction(Action.Start);
        writer.open(file);
    }

    public final synchronized void stop() {
        if (writer == null) return;
        // Listeners hear Stop while the writer is still open; paused is cleared so the next
        // recording starts unpaused.
        this.notifyAction(Action.Stop);
        writer.close();
        file = null;
        writer = null;
        paused = false;
    }

    public final synchronized void togglePause() {
        // Flips even when not recording, and listeners get the new value.
        paused = !paused;
        this.notifyAction(Action.Pause);
    }

    @Override
    public final void onPosition(int latitude, int longitude, int accuracy, int svCount, int altitude, int speed, int bearing, int year, int month, int day, int hour, int minute, int second, boolean planned, float timeDiff) {
        // Writer and paused are copied under the lock, and the write itself runs outside it.
        LocationWriter w;
        synchronized (this) {
            w = writer;
        }
        if (w == null) return;
        if (!isRecording()) return;
        boolean pause;
        synchronized (this) {
            pause = paused;
        }
        if (pause) return;
        // Builds the UTC instant from 1-based fields; for example, two fixes reported at 12:00:05
        // give the same epoch second, so only the first is written.
        Calendar c = Calendar.getInstance();
        c.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        c.setTimeInMillis(0);
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, month - 1);
        c.set(Calendar.DAY_OF_MONTH, day);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, second);
        long epochSecond = c.getTimeInMillis() / 1000;
        if (lastSecond != epochSecond) {
            lastSecond = epochSecond;
            w.writePosition(latitude, longitude, altitude, speed, bearing, year, month, day, hour, minute, second);
        }
    }
}
