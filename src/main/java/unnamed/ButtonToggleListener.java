/*
 * Shows or hides a shared list of buttons on each click, using the active flag on the ToolsDlg as
 * the only record of which state they are in. Each click reads that flag and runs one of two loops
 * over every button, starting the dialog's close or open animation on each. It then stores the
 * opposite value back on the dialog. Because the flag lives on the dialog rather than the
 * listener, any listeners built over the same dialog see each other's toggles.
 */
package unnamed;

import android.view.View;
import android.widget.Button;

import com.altevo.navigator.map.ToolsDlg;

import java.util.ArrayList;

/**
 * Toggles the button list: when active hides them, otherwise shows them, then flips active.
 */
public final class ButtonToggleListener implements View.OnClickListener {
    public final int mode;
    public final ToolsDlg toolsDlg;
    public final ArrayList buttons;

    @Override
    public final void onClick(View view) {
        boolean z = this.toolsDlg.active;
        ArrayList arrayList = this.buttons;
        // One counter serves both loops; this works because the hiding branch returns before the
        // showing loop, so that loop still starts at 0.
        int i = 0;
        if (z) {
            int size = arrayList.size();
            while (i < size) {
                Button button = (Button) arrayList.get(i);
                i++;
                if (this.mode == 2) {
                    // Mode 2 uses INVISIBLE so layout keeps its space and clicks are blocked;
                    // other modes use GONE and stay clickable.
                    button.setVisibility(View.INVISIBLE);
                    button.setClickable(false);
                } else {
                    button.setVisibility(View.GONE);
                }
                // The same Animation object from the dialog is started on every button in the
                // list.
                button.startAnimation(this.toolsDlg.closeAnimation);
            }
            this.toolsDlg.active = Boolean.FALSE;
            return;
        }
        int size = arrayList.size();
        while (i < size) {
            Button button = (Button) arrayList.get(i);
            i++;
            button.setVisibility(View.VISIBLE);
            button.startAnimation(this.toolsDlg.openAnimation);
            // Showing restores clickability in every mode, which undoes the setClickable(false)
            // applied to mode 2 buttons when they were hidden.
            button.setClickable(true);
        }
        this.toolsDlg.active = Boolean.TRUE;
    }

    public ButtonToggleListener(ToolsDlg toolsDlg, ArrayList arrayList, int mode) {
        this.toolsDlg = toolsDlg;
        this.buttons = arrayList;
        this.mode = mode;
    }

}
