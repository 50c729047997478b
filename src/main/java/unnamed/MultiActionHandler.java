package unnamed;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.altevo.navigator.R;
import com.altevo.navigator.routeinfo.RtgPointsFragment;
import com.altevo.navigator.ui.DnDDropListener;
import com.altevo.navigator.vehiclesmanager.ValuesWithUnitsInputBox;
import com.altevo.navigator.vehiclesmanager.VehicleParametersFragment;
import com.altevo.navigator.vehiclesmanager.VehiclesProfile;

/**
 * One handler for several screens, picked by kind: 0 the map toolbar's about-to-display listener,
 * 1 the answer to MapManagerActivity's "download without Wi-Fi?" question, 15 a drop in the
 * routing points list, 23 a value entered for a vehicle parameter. The three-argument form shows
 * the route optimization choice and hands the chosen mode to its listener (see ClickHandler 20).
 */
public final class MultiActionHandler implements OnAboutToDisplayListener, PlaybackControl, DnDDropListener, ValuesWithUnitsInputBox.onButtonPressed {

    public final byte kind;
    public final Object target;
    /** The activity that asked the question of kind 1. */
    public final Object activity;

    public MultiActionHandler(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
        this.activity = target;
    }

    /**
     * Shows the optimization choice with the current mode checked; optimization is the profile's
     * 1-based mode code (1 and 4 shortest, 2 and 5 fastest, 3 and 6 cheapest).
     */
    public MultiActionHandler(Context context, int optimization, Object listener) {
        this.kind = 3;
        this.target = listener;
        this.activity = context;
        int selection;
        switch (StringUtils.ordinalOf(optimization)) {
            case 3:
            case 6:
                selection = 2;
                break;
            case 2:
            case 5:
                selection = 1;
                break;
            default:
                selection = 0;
                break;
        }
        new AlertDialog.Builder(context)
                .setTitle(R.string.vehicleproperties_optimization_mode)
                .setSingleChoiceItems(R.array.vehicleproperties_optimizations, selection, new ClickHandler(this, (byte) 20))
                .show();
    }

    /** Yes to the download without Wi-Fi: the download goes on (ActionRunnable2 kind 9). */
    @Override
    public final void resume() {
        if (this.kind == 1) {
            new Thread(new ActionRunnable2(this, (byte) 9), "MF MapManagerActivity::isConnectedAndConnectionTypeApproved onYes").start();
        }
    }

    @Override
    public final void pause() {
    }

    @Override
    public final void setMuted(boolean b) {
    }

    @Override
    public final void onDrop(int whichOk, int whereTo) {
        RtgPointsFragment fragment = (RtgPointsFragment) this.target;
        fragment.adapter.moveItem(whichOk, whereTo);
    }

    @Override
    public final void onValueEntered(VehiclesProfile.TruckParameterType type, double value) {
        VehicleParametersFragment fragment = (VehicleParametersFragment) this.target;
        VehiclesProfile profile = fragment.profile;
        if (type == VehiclesProfile.TruckParameterType.SPEED) {
            profile.setSpeedLimit((int) value);
        } else {
            profile.setTruckParameter(type.ordinal() + 1, value);
        }
        profile.saveProfile();
        fragment.refreshList();
    }

    @Override
    public final void onCancelled() {
    }
}
