package com.altevo.navigator.map;

import com.altevo.navigator.preferences.KeyInsertDialogFragment;

/**
 * Shows the key-insert dialog. finishOnClose is always set to true, and keepOpen is passed in by
 * the caller.
 */
class MapActivity$27 implements Runnable {
    public final MapActivity activity;
    public final boolean keepOpen;

    public MapActivity$27(MapActivity activity, boolean keepOpen) {
        this.activity = activity;
        this.keepOpen = keepOpen;
    }

    @Override
    public void run() {
        KeyInsertDialogFragment dialog = new KeyInsertDialogFragment();
        // A dialog kept open cannot be cancelled with back or a touch outside.
        dialog.setCancelable(!keepOpen);
        dialog.finishOnClose = true;
        dialog.show(activity.getSupportFragmentManager(), "dialog");
    }
}
