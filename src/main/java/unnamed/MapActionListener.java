package unnamed;

import android.content.Intent;

import androidx.preference.Preference;

import com.altevo.navigator.mapmanager.NavigatorUsbDataImport;
import com.altevo.navigator.preferences.MapManagerPreferenceFragment;
import com.altevo.navigator.rate.RateActivity;

/**
 * Buttons of the map manager settings screen, picked by kind: 0 import map data from a storage
 * device, 1 rate the map sheets, 2 download, 3 delete and 4 buy maps (through the map screen).
 */
public final class MapActionListener implements Preference.OnPreferenceClickListener {
    public final MapManagerPreferenceFragment fragment;
    public final byte kind;

    public MapActionListener(MapManagerPreferenceFragment fragment, byte kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        switch (this.kind) {
            case 0:
                fragment.startActivity(new Intent(fragment.requireContext(), NavigatorUsbDataImport.class));
                return true;
            case 1:
                fragment.startActivity(new Intent(fragment.requireContext(), RateActivity.class));
                return true;
            case 2:
                MapManagerPreferenceFragment.dispatchAction("DOWNLOAD");
                return true;
            case 3:
                MapManagerPreferenceFragment.dispatchAction("DELETE");
                return true;
            default:
                MapManagerPreferenceFragment.dispatchAction("BUY");
                return true;
        }
    }
}
