package unnamed;

import android.content.DialogInterface;

/**
 * Negative (kind 0) and neutral (kind 1) buttons of a text input dialog: tells the dialog's
 * listener it was cancelled or dismissed.
 */
public final class CallbackClickListener implements DialogInterface.OnClickListener {
    public final DispatchInterfaceD listener;
    public final byte kind;

    public CallbackClickListener(DispatchInterfaceD listener, byte kind) {
        this.listener = listener;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (listener == null) {
            return;
        }
        if (kind == 0) {
            listener.onCancel();
        } else {
            listener.onDismiss();
        }
    }
}
