/*
 * Dialog button listener that only clears the owning fragment's resumed flag, whichever button was
 * pressed.
 */
package com.altevo.navigator.map;

import android.content.DialogInterface;

class MapFragment$37$1$3
implements DialogInterface.OnClickListener {
    public final MapFragment$37$1 owner;

    public MapFragment$37$1$3(MapFragment$37$1 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.owner.parent.fragment.resumed = false;
    }
}
