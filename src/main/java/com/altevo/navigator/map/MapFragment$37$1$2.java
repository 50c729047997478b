/*
 * Cancel listener that clears the owning fragment's resumed flag when the dialog is cancelled,
 * just as a selection does.
 */
package com.altevo.navigator.map;

import android.content.DialogInterface;

class MapFragment$37$1$2
implements DialogInterface.OnCancelListener {
    public final MapFragment$37$1 owner;

    public MapFragment$37$1$2(MapFragment$37$1 owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.owner.parent.fragment.resumed = false;
    }
}
