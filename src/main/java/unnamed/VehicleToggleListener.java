/*
 * Switch listener for one road restriction row of a vehicle profile. Kind 0 drives the charge
 * setting, 1 the congestion charge setting and any other value the toll setting. The profile
 * stores a closed state, so a checked switch means not closed. Each change is saved at once, then
 * the row view is highlighted and its caption set bold to match the checked state.
 */
package unnamed;

import android.view.View;
import android.widget.CompoundButton;

import com.altevo.navigator.vehiclesmanager.VehiclesProfile;

public final class VehicleToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final CheckedViewHolder row;
    public final byte kind;
    public final com.altevo.navigator.vehiclesmanager.RoadRestrictionsAdapter vehicles;
    public final View view;

    public VehicleToggleListener(com.altevo.navigator.vehiclesmanager.RoadRestrictionsAdapter vehicles, View view, CheckedViewHolder row, byte request) {
        this.kind = request;
        this.vehicles = vehicles;
        this.view = view;
        this.row = row;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        switch (this.kind) {
            case 0: {
                VehiclesProfile profile = this.vehicles.profile;
                // Inverted on purpose: z true (checked) writes closed = false.
                profile.setChargeClosed(!z);
                // Saved on every toggle, before the UI update, so each change persists on its own.
                profile.saveProfile();
                this.vehicles.setHighlighted(this.view, z);
                com.altevo.navigator.vehiclesmanager.RoadRestrictionsAdapter.setBold(this.row.caption, z);
                return;
            }
            case 1: {
                VehiclesProfile profile = this.vehicles.profile;
                profile.setCongestionChargeClosed(!z);
                profile.saveProfile();
                this.vehicles.setHighlighted(this.view, z);
                com.altevo.navigator.vehiclesmanager.RoadRestrictionsAdapter.setBold(this.row.caption, z);
                return;
            }
            // Every kind other than 0 or 1 lands here, so any unexpected byte changes the toll
            // setting.
            default: {
                VehiclesProfile profile = this.vehicles.profile;
                profile.setTollClosed(!z);
                profile.saveProfile();
                this.vehicles.setHighlighted(this.view, z);
                com.altevo.navigator.vehiclesmanager.RoadRestrictionsAdapter.setBold(this.row.caption, z);
            }
        }
    }
}
