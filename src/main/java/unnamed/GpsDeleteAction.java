package unnamed;

import android.view.View;

import com.altevo.navigator.gps.io.GpsDataFragment;

/**
 * The selection action of the GPS file list: the fragment whose checked files are deleted, and
 * the view whose context shows the messages.
 */
public final class GpsDeleteAction {
    public final GpsDataFragment fragment;
    public final View owner;

    public GpsDeleteAction(GpsDataFragment fragment, View owner) {
        this.fragment = fragment;
        this.owner = owner;
    }
}
