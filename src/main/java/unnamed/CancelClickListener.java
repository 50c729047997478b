package unnamed;

import android.content.DialogInterface;

/**
 * Closes the dialog it is set on and nothing else; kind tells which dialog it serves (7: the phone
 * state permission warning, after which the permissions screen stays open).
 */
public final class CancelClickListener implements DialogInterface.OnClickListener {
    public final byte kind;

    public CancelClickListener(byte kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
