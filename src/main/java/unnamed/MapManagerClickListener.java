package unnamed;

import android.view.View;

import com.altevo.navigator.map.ToolsDlg;

import java.util.ArrayList;

/**
 * The tools dialog's map manager button: shows or hides its download and delete buttons, with the
 * dialog's open and close animations. The orientation is the dialog's at creation.
 */
public final class MapManagerClickListener implements View.OnClickListener {
    public final ToolsDlg dialog;
    public final ArrayList buttons;
    public final int orientation;

    public MapManagerClickListener(ToolsDlg dialog, ArrayList buttons, int orientation) {
        this.dialog = dialog;
        this.buttons = buttons;
        this.orientation = orientation;
    }

    @Override
    public final void onClick(View v) {
        boolean show = !dialog.active;
        dialog.active = show;
        for (Object item : buttons) {
            View button = (View) item;
            button.startAnimation(show ? dialog.openAnimation : dialog.closeAnimation);
            button.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }
}
