package com.altevo.navigator.scheme_editor;

import android.view.View;

import com.altevo.navigator.scheme_editor.drawers.TextDrawer;

/**
 * Sets text panel visibility from the surrounding style. Both option layouts start hidden, and
 * then one of them may be shown again.
 */
class TextEditorVisibilityRunnable implements Runnable {
    public final EditActivity activity;
    public final TextDrawer drawer;

    public TextEditorVisibilityRunnable(EditActivity a, TextDrawer td) {
        activity = a;
        drawer = td;
    }

    @Override
    public void run() {
        activity.fontOutlineEditor.setVisibility(View.GONE);
        activity.fontSurroundingEditor.setVisibility(View.GONE);

        // The third surrounding style shows its own options
        if (drawer.surrounding.ordinal() == 2)
            activity.fontOutlineEditor.setVisibility(View.VISIBLE);

        // With no surrounding, or with an outline, there is no fill color to pick, so the fill button is
        // hidden.
        if ((drawer.surrounding == TextDrawer.Surrounding.None) ||
                (drawer.surrounding == TextDrawer.Surrounding.Outline)) {
            activity.fillColorButton.setVisibility(View.GONE);
        } else {
            activity.fillColorButton.setVisibility(View.VISIBLE);
        }
    }
}
