/*
 * Hands a VehicleSetupFragment to each VehicleParametersFragment that attaches to the
 * FragmentManager this listener is registered with, by setting that fragment's setupFragment
 * field. Other fragment types are ignored.
 */
package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentOnAttachListener;

import com.altevo.navigator.vehiclesmanager.VehicleParametersFragment;
import com.altevo.navigator.vehiclesmanager.VehicleSetupFragment;

public final class VehicleParametersAttachListener implements FragmentOnAttachListener {
    public final VehicleSetupFragment setupFragment;

    public VehicleParametersAttachListener(VehicleSetupFragment vehicleSetupFragment) {
        this.setupFragment = vehicleSetupFragment;
    }

    @Override // androidx.fragment.app.FragmentOnAttachListener
    public final void onAttachFragment(FragmentManager fragmentManager, Fragment fragment) {
        // The check runs on every attach event, so a recreated VehicleParametersFragment receives
        // the reference again.
        if (fragment instanceof VehicleParametersFragment) {
            ((VehicleParametersFragment) fragment).setupFragment = this.setupFragment;
        }
    }
}
