package unnamed;

import android.view.View;
import android.widget.RelativeLayout;

import com.altevo.navigator.gps.io.GPXImportDialogFragment;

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
        switch (this.type) {
            case 0: {
                Waypoint waypoint = (Waypoint) this.layout.getTag();
                waypoint.selected = waypoint.selected == false;
                this.fragment.setRowChecked(this.layout, waypoint.selected);
                return;
            }
            case 1: {
                GpxTrack gpxTrack = (GpxTrack) this.layout.getTag();
                gpxTrack.selected = gpxTrack.selected == false;
                this.fragment.setRowChecked(this.layout, gpxTrack.selected);
                return;
            }
        }
        GpxRoute gpxRoute = (GpxRoute) this.layout.getTag();
        gpxRoute.selected = gpxRoute.selected == false;
        this.fragment.setRowChecked(this.layout, gpxRoute.selected);
    }
}
