package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentOnAttachListener;

import com.altevo.navigator.preferences.MapManagerPreferenceFragment;
import com.altevo.navigator.preferences.SettingsActivity;

/**
 * Hands the settings activity to a map manager screen attached under it, so the screen's actions
 * reach the activity also after the fragment is recreated.
 */
public final class FragmentAttachListener implements FragmentOnAttachListener {
    public final SettingsActivity activity;
    public final int kind;

    public FragmentAttachListener(SettingsActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override // androidx.fragment.app.FragmentOnAttachListener
    public final void onAttachFragment(FragmentManager fragmentManager, Fragment fragment) {
        if (kind == 1 && fragment instanceof MapManagerPreferenceFragment) {
            ((MapManagerPreferenceFragment) fragment).settingsActivity = activity;
        }
    }
}
