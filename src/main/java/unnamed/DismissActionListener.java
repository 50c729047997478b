package unnamed;

import android.content.DialogInterface;

/**
 * Cancel of a question dialog (DialogUtils.buildQuestionDialog): the asking PlaybackControl gets
 * setMuted(false), unlike the neutral button, which passes true.
 */
public final class DismissActionListener implements DialogInterface.OnCancelListener {
    public final PlaybackControl control;
    public final byte kind;

    public DismissActionListener(PlaybackControl control, byte kind) {
        this.control = control;
        this.kind = kind;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (control != null) {
            control.setMuted(false);
        }
    }
}
