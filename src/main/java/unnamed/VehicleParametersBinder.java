/*
 * Fragment callback that, when an attached fragment is a VehicleParametersFragment, hands it the
 * VehicleSetupFragment given at construction by setting its setupFragment field; other fragments
 * are ignored.
 */
package unnamed;

import com.altevo.navigator.vehiclesmanager.VehicleParametersFragment;
import com.altevo.navigator.vehiclesmanager.VehicleSetupFragment;

public final class VehicleParametersBinder implements FragmentCallback
{
	public final VehicleSetupFragment setupFragment;

	public VehicleParametersBinder(VehicleSetupFragment setupFragment)
	{
		this.setupFragment = setupFragment;
	}

	@Override
	public final void onFragmentAttached(androidx.fragment.app.p fragment)
	{
		if(fragment instanceof VehicleParametersFragment)
		{
			((VehicleParametersFragment) fragment).setupFragment = setupFragment;
		}
	}
}
