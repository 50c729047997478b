package unnamed;

import android.content.Intent;

import androidx.preference.Preference;

import com.altevo.navigator.R;
import com.altevo.navigator.map.MapActivity;
import com.altevo.navigator.preferences.HeaderFragment;
import com.altevo.navigator.preferences.MapManagerPreferenceFragment;

/**
 * Entries of the settings header that act at once, picked by kind: 0 shares a link to the app,
 * 1 opens the map shop, 2 closes the settings and shows the donation dialog of the map screen
 * (dialog 47).
 */
public final class HeaderClickListener implements Preference.OnPreferenceClickListener {
    public final HeaderFragment fragment;
    public final byte kind;

    public HeaderClickListener(HeaderFragment fragment, byte kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        switch (this.kind) {
            case 0: {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_SUBJECT, fragment.getString(R.string.app_name));
                share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + fragment.requireContext().getPackageName());
                fragment.startActivity(Intent.createChooser(share, preference.getTitle()));
                return true;
            }
            case 1:
                MapManagerPreferenceFragment.dispatchAction("BUY");
                return true;
            default:
                // The dialog belongs to the map screen, so the settings close to show it.
                if (MapActivity.instance != null) {
                    MapActivity.instance.showDialog(47);
                    fragment.requireActivity().finish();
                }
                return true;
        }
    }
}
