package unnamed;

import android.content.DialogInterface;

import com.altevo.navigator.myplaces.MyPlacesActivity;

/**
 * Cancel listener of dialogs opened from a check box. Kind 6: the GPS saving type chooser of My
 * Places was left without a choice, so the auto-record switch goes back off.
 */
public final class DialogCancelHandler implements DialogInterface.OnCancelListener {
    public final Object owner;
    public final byte kind;

    public DialogCancelHandler(Object owner, byte kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        MyPlacesActivity activity = (MyPlacesActivity) ((CheckedChangeListener4) owner).target;
        activity.autoRecordSwitch.setChecked(false);
    }
}
