/*
 * On dismissal, removes managed dialog 56 from the activity, so the next showDialog(56) builds it
 * again instead of reusing the cached one.
 */
package com.altevo.navigator.map;

import android.content.DialogInterface;

class MapToolsDismissListener implements DialogInterface.OnDismissListener {
    public final MapActivity activity;

    public MapToolsDismissListener(MapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.removeDialog(56);
    }
}
