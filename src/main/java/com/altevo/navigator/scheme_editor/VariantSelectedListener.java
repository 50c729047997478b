/*
 * The tapped row's position becomes the parent activity's index, which the drawer listeners use to
 * pick a face, and the drawers are then redrawn.
 */
package com.altevo.navigator.scheme_editor;

import android.content.DialogInterface;

class VariantSelectedListener implements DialogInterface.OnClickListener {
    public final VariantButtonClickListener parent;

    public VariantSelectedListener(VariantButtonClickListener p) {
        parent = p;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        parent.activity.index = which;
        parent.activity.refreshDrawers();
    }
}
