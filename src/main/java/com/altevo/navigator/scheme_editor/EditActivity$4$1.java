package com.altevo.navigator.scheme_editor;

import android.content.DialogInterface;

class EditActivity$4$1 implements DialogInterface.OnClickListener {
    public final EditActivity$4 parent;

    public EditActivity$4$1(EditActivity$4 p) {
        parent = p;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog item index becomes the face index used for every lookup.
        parent.activity.index = which;
        parent.activity.refreshDrawers();
    }
}
