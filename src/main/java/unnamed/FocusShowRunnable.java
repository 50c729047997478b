/*
 * Focuses a view and then opens the soft keyboard for it in two steps. Kind 0 requests focus and
 * posts a kind 1 copy of itself, and any other kind calls showSoftInput.
 */
package unnamed;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class FocusShowRunnable implements Runnable {
    public final int kind;
    public final View view;

    @Override
    public final void run() {
        int k = this.kind;
        View view = this.view;
        switch (k) {
            case 0:
                view.requestFocus();
                // Posting the second step defers showSoftInput to a later message on the view's
                // queue, after requestFocus has already run.
                view.post(new FocusShowRunnable(view, 1));
                return;
            default:
                ((InputMethodManager) view.getContext().getSystemService(InputMethodManager.class)).showSoftInput(view, 1);
                return;
        }
    }

    public FocusShowRunnable(View view,int i) {
        this.kind=i;
        this.view=view;
    }

}
