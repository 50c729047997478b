package unnamed;

import android.content.DialogInterface;

/**
 * Click listener of the buttons that only close their dialog (Cancel, No, and OK of message
 * dialogs); kind tells which dialog it was made for.
 */
public final class DialogOptions implements DialogInterface.OnClickListener {
    public final byte kind;

    public DialogOptions(byte kind) {
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
