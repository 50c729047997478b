package unnamed;

import android.content.DialogInterface;

/**
 * Button of a message or warning dialog that only closes it.
 */
public final class DismissClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
