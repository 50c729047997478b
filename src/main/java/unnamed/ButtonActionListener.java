package unnamed;

import android.content.DialogInterface;

/**
 * Buttons of a question dialog (DialogUtils.buildQuestionDialog): yes (kind 0) resumes, no (kind
 * 1) pauses, the neutral button (kind 2) mutes the asking PlaybackControl.
 */
public final class ButtonActionListener implements DialogInterface.OnClickListener {
    public final PlaybackControl control;
    public final byte kind;

    public ButtonActionListener(PlaybackControl control, byte kind) {
        this.control = control;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (control == null) {
            return;
        }
        switch (kind) {
            case 0:
                control.resume();
                break;
            case 1:
                control.pause();
                break;
            default:
                control.setMuted(true);
                break;
        }
    }
}
