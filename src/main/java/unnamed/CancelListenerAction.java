package unnamed;

import android.content.DialogInterface;

/**
 * Cancel listener of the map screen's action dialog (kind 5): a cancelled dialog lets the next
 * update show it again, as its cancel button does (ClickHandler kind 16).
 */
public final class CancelListenerAction implements DialogInterface.OnCancelListener {
    public final Object target;
    public final byte kind;

    public CancelListenerAction(Object target, byte kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        new ClickHandler(target, (byte) 16).onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
    }
}
