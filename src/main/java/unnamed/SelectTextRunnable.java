/*
 * Runnable that marks a TextView as selected when run.
 */
package unnamed;

import android.widget.TextView;

// Marks the text view as selected.
public final class SelectTextRunnable implements Runnable {
    public final byte mode;

    public final TextView view;

    public SelectTextRunnable(TextView textView, byte mod)
    {
        mode = mod;
        view = textView;
    }

    @Override
    public final void run() {
        byte type = mode;
        TextView view = this.view;
        // Both branches make the same setSelected(true) call, so every mode value behaves alike.
        switch (type) {
            case 0:
                view.setSelected(true);
                return;
            default:
                view.setSelected(true);
                return;
        }
    }

}
