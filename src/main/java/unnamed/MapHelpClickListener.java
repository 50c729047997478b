package unnamed;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.altevo.navigator.map.MapDataSelectionFragment;
import com.altevo.navigator.map.MapDataSelectionHelpOSM;
import com.altevo.navigator.map.MapDataSelectionHelpTT;

public final class MapHelpClickListener
implements View.OnClickListener {
    public final int kind;
    public final MapDataSelectionFragment fragment;

    public MapHelpClickListener(MapDataSelectionFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        Fragment fragment = this.fragment;
        switch (this.kind) {
            default: {
                MapDataSelectionHelpTT mapDataSelectionHelpTT = new MapDataSelectionHelpTT();
                // requireActivity throws IllegalStateException if the fragment is no longer
                // attached when the click arrives.
                mapDataSelectionHelpTT.show(fragment.requireActivity().getSupportFragmentManager(), "DIALOG_HELP_TT");
                return;
            }
            case 0: 
        }
        MapDataSelectionHelpOSM mapDataSelectionHelpOSM = new MapDataSelectionHelpOSM();
        mapDataSelectionHelpOSM.show(fragment.requireActivity().getSupportFragmentManager(), "DIALOG_HELP_OSM");
    }
}
