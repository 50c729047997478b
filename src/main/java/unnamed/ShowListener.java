package unnamed;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * Shown text input dialog: its OK button is enabled only when there is text to enter (the text
 * watcher of the field keeps it so while typing).
 */
public final class ShowListener implements DialogInterface.OnShowListener {
    public final AlertDialog dialog;
    public final String text;

    public ShowListener(AlertDialog dialog, String text) {
        this.dialog = dialog;
        this.text = text;
    }

    @Override
    public void onShow(DialogInterface d) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(text != null && !text.trim().isEmpty());
    }
}
