package com.altevo.navigator.scheme_editor;

import android.view.View;

import com.altevo.navigator.scheme_editor.drawers.TextDrawer;

/**
 * Sets text panel visibility from the surrounding style. Both option layouts start hidden, and
 * then one of them may be shown again.
 */
class EditActivity$9 implements Runnable {
    public final EditActivity activity;
    public final TextDrawer drawer;

    public EditActivity$9(EditActivity a, TextDrawer td) {
        activity = a;
        drawer = td;
    }

    @Override
    public void run() {
        activity.surroundingOptionsLayout.setVisibility(View.GONE);
        activity.extraOptionsLayout.setVisibility(View.GONE);

        // The third surrounding style shows its own options
        if (drawer.surrounding.ordinal() == 2)
            activity.surroundingOptionsLayout.setVisibility(View.VISIBLE);

        // With no surrounding, or with an outline, there is no color to pick, so colorButton1 is
        // hidden.
        if ((drawer.surrounding == TextDrawer.Surrounding.None) ||
                (drawer.surrounding == TextDrawer.Surrounding.Outline)) {
            activity.colorButton1.setVisibility(View.GONE);
        } else {
            activity.colorButton1.setVisibility(View.VISIBLE);
        }
    }
}
