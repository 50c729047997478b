package unnamed;

import android.view.View;

import androidx.customview.widget.ViewDragHelper;

/**
 * Keeps a bottom sheet settling to its target state: while the drag helper still moves the sheet,
 * one settle step is posted per frame (UiRunnable kind 4).
 */
public final class BottomSheetSettler {
    public final Object sheet;
    public final View view;
    public final ViewDragHelper dragHelper;
    public int targetState;
    public boolean pending;

    public BottomSheetSettler(Object sheet, View view, ViewDragHelper dragHelper) {
        this.sheet = sheet;
        this.view = view;
        this.dragHelper = dragHelper;
    }

    public void settle(int state) {
        targetState = state;
        // At most one step is waiting for the next frame.
        if (!pending) {
            pending = true;
            view.postOnAnimation(new UiRunnable(this, (byte) 4));
        }
    }
}
