/*
 * Collects named, timed markers for one request and logs them once through MarkerTrace. addMarker
 * appends markers until dump marks the log finished, after which adding throws. dump prints the
 * span from first to last marker time, then each marker with the time since the one before it.
 * finalize dumps and warns if the log was never finished.
 */
package unnamed;

import android.os.SystemClock;

import java.util.ArrayList;

public final class RequestMarkerLog {
  public static final boolean ENABLED = MarkerTrace.ENABLED;
  public boolean finished = false;
  public final ArrayList markers = new ArrayList();

  public final synchronized void addMarker(String name, long time) {
    if (this.finished) {
      throw new IllegalStateException("Marker added to finished log");
    }
    this.markers.add(new RequestMarker(name, time, SystemClock.elapsedRealtime()));
  }

  public final synchronized void dump(String comment) {
    // Marked finished even when nothing is printed, so an empty or zero-span log still refuses new
    // markers.
    this.finished = true;
    long duration;
    if (this.markers.size() == 0) {
      duration = 0L;
    } else {
      long firstTime = ((RequestMarker)this.markers.get(0)).time;
      duration = ((RequestMarker)this.markers.get(this.markers.size() - 1)).time - firstTime;
    }
    // Logs with no markers, or whose last time is not after the first, print nothing.
    if (duration <= 0L) {
      return;
    }

    long markerTime = ((RequestMarker)this.markers.get(0)).time;
    MarkerTrace.print("", duration, comment);

    // Each marker is logged with the time elapsed since the previous one
    for (Object item : this.markers) {
      RequestMarker marker = (RequestMarker) item;
      long val = marker.time;
      Object[] objs = new Object[3];
      // Times 100, 130 and 180 give a span of 80 and deltas 0, 30 and 50, since the first marker
      // is compared with itself.
      objs[0] = val - markerTime;
      objs[1] = marker.value;
      objs[2] = marker.name;
      MarkerTrace.print("", objs);
      markerTime = val;
    }
  }

  @Override
  public final void finalize() {
    // A log that dump has already marked finished is not printed again.
    if (!this.finished) {
      dump("Request on the loose");
      MarkerTrace.warn("Marker log finalized without finish() - uncaught exit point for request");
    }
  }
}
