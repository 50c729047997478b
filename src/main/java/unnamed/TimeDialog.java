package unnamed;

import android.content.Context;

import com.altevo.navigator.vehiclesmanager.ValuesWithUnitsInputBox;
import com.altevo.navigator.vehiclesmanager.VehiclesProfile;

/**
 * The value dialog of a link restriction row: the truck parameter input box for the row's
 * int-coded parameter, reporting the value or the cancelling to a ValueListener.
 */
public final class TimeDialog implements ValuesWithUnitsInputBox.onButtonPressed {
    public final ValuesWithUnitsInputBox inputBox;
    public final ValueListener listener;

    public TimeDialog(int limit, Context context, ValueListener listener) {
        this.listener = listener;
        this.inputBox = new ValuesWithUnitsInputBox(limit, context, this);
    }

    public void show(String caption, int param, double value) {
        inputBox.showDialog(caption, VehiclesProfile.TruckParameterType.values()[StringUtils.getKind(param)], value);
    }

    @Override
    public void onValueEntered(VehiclesProfile.TruckParameterType type, double value) {
        listener.onParameterChanged(type.ordinal() + 1, value);
    }

    @Override
    public void onCancelled() {
        listener.onCancel();
    }
}
