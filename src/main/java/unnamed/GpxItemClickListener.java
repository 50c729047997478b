/*
 * Handles a click on a row of the GPX import list by flipping a flag on the data object stored as
 * that row's tag, then passing the new state to the fragment's setRowChecked. The type byte
 * selects the tag's class: 0 toggles a waypoint's valid flag, 1 a track's visible flag, and any
 * other value a route's visible flag.
 */
package unnamed;

import android.view.View;
import android.widget.RelativeLayout;

import com.altevo.navigator.gps.io.GPXImportDialogFragment;
import com.altevo.navigator.gps.io.GPXRouteData;
import com.altevo.navigator.gps.io.GPXTrackData;
import com.altevo.navigator.gps.io.GPXWaypointData;

public final class GpxItemClickListener implements View.OnClickListener {
    public final byte type;
    public final GPXImportDialogFragment fragment;
    public final RelativeLayout layout;

    public GpxItemClickListener(GPXImportDialogFragment gPXImportDialogFragment, RelativeLayout relativeLayout, byte b) {
        this.type = b;
        this.fragment = gPXImportDialogFragment;
        this.layout = relativeLayout;
    }

    @Override
    public final void onClick(View view) {
        // The row's tag must be of the class this type expects, or the cast throws
        // ClassCastException.
        switch (this.type) {
            case 0: {
                GPXWaypointData waypoint = (GPXWaypointData) this.layout.getTag();
                waypoint.valid = waypoint.valid == false;
                this.fragment.setRowChecked(this.layout, waypoint.valid);
                return;
            }
            case 1: {
                GPXTrackData gpxTrack = (GPXTrackData) this.layout.getTag();
                gpxTrack.visible = gpxTrack.visible == false;
                this.fragment.setRowChecked(this.layout, gpxTrack.visible);
                return;
            }
        }
        GPXRouteData gpxRoute = (GPXRouteData) this.layout.getTag();
        gpxRoute.visible = gpxRoute.visible == false;
        this.fragment.setRowChecked(this.layout, gpxRoute.visible);
    }
}
