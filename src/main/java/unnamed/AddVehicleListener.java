package unnamed;

import android.content.DialogInterface;

import com.altevo.navigator.vehiclesmanager.VehicleSetupFragment;
import com.altevo.navigator.vehiclesmanager.VehiclesProfile;

/**
 * Adds a vehicle of the type picked in the add-vehicle dialog, named after the type; a name that
 * is taken gets a number. The carousel then shows the new list, scrolled to the new vehicle.
 */
public final class AddVehicleListener implements DialogInterface.OnClickListener {
    public final VehicleSetupFragment fragment;
    public final VehicleType[] types;
    public final String[] names;

    public AddVehicleListener(VehicleSetupFragment fragment, VehicleType[] types, String[] names) {
        this.fragment = fragment;
        this.types = types;
        this.names = names;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        VehicleListAdapter2 adapter = fragment.carouselAdapter;
        String name = names[which];
        for (int n = 2; adapter.indexOfVehicle(name) >= 0; n++) {
            name = names[which] + " " + n;
        }
        VehiclesProfile profiles = VehiclesProfile.getInstance();
        profiles.createProfile(types[which], name);
        adapter.data = profiles.getVehicles(fragment.getContext());
        adapter.notifyDataSetChanged();
        int index = adapter.indexOfVehicle(name);
        if (index >= 0) {
            fragment.carousel.scrollToPosition(index);
        }
    }
}
