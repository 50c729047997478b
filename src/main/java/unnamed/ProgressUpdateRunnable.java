package unnamed;

import android.graphics.Typeface;
import android.widget.TextView;

import com.altevo.navigator.R;
import com.altevo.navigator.preferences.CheckMcasDialogFragment;
import com.altevo.navigator.preferences.KeyInsertDialogFragment;

/**
 * A progress or status update run on the UI thread, by kind: 2 and 3 show the map file being
 * checked (index and name) in the check-map-files dialog, 4 shows the key server's error in the
 * key dialog; the typeface form applies a font loaded in the background to its text view.
 */
public final class ProgressUpdateRunnable implements Runnable {
    public final byte kind;
    public final int value;
    public final Object target;
    public final Object extra;

    public ProgressUpdateRunnable(byte kind, int value, Object target, String text) {
        this.kind = kind;
        this.value = value;
        this.target = target;
        this.extra = text;
    }

    public ProgressUpdateRunnable(TextView view, Typeface typeface, int style) {
        this.kind = 0;
        this.value = style;
        this.target = view;
        this.extra = typeface;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                ((TextView) target).setTypeface((Typeface) extra, value);
                return;
            case 2: {
                CheckMcasDialogFragment dialog = (CheckMcasDialogFragment) target;
                dialog.progressBar.setProgress(value + 1);
                dialog.infoText.setText((String) extra);
                return;
            }
            case 3: {
                McasCheckTask dialog = (McasCheckTask) target;
                dialog.progressBar.setProgress(value + 1);
                dialog.infoText.setText((String) extra);
                return;
            }
            default: {
                // The key dialog is the secondary of the holder's value.
                KeyInsertDialogFragment dialog = (KeyInsertDialogFragment) ((TaggedHolder) ((MultiTypeHolder) target).value).secondary;
                dialog.setStatus(3, dialog.getString(R.string.insertkey_status) + " " + extra + " (" + value + ")", false, false);
                dialog.activateButton.setEnabled(true);
            }
        }
    }
}
