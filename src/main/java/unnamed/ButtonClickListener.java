package unnamed;

import android.content.DialogInterface;

import com.altevo.navigator.map.MapActivity;
import com.altevo.navigator.preferences.ColorSelectDialog;

/**
 * setNegativeButton(), setNeutralButton(), or setPositiveButton()
 */
public final class ButtonClickListener implements DialogInterface.OnClickListener {
    /**
     * With 0, clears ColorSelectDialog.shown and dismisses. With 1 or 2, cancels. With 3,
     * opens the map manager with "BUY" and leaves the dialog open. Any other value dismisses.
     */
    public final byte buttonAction;

    public ButtonClickListener(byte b) {
        buttonAction = b;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i)
    {
        switch (this.buttonAction) {
            case 0:
                ColorSelectDialog.shown = false;
                dialogInterface.dismiss();
                return;
            case 1:
                dialogInterface.cancel();
                return;
            case 2:
                dialogInterface.cancel();
                return;
            case 3:
                MapActivity.instance.startMapManagerAction("BUY", null);
                return;
            default:
                dialogInterface.dismiss();
                return;
        }
    }
}
