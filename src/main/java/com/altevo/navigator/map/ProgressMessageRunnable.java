/*
 * Sets the shared progress dialog's message to a string resource followed by " : ", the file name
 * and "...".
 */
package com.altevo.navigator.map;

import java.io.File;

/**
 * Runnable updating progress dialog message with file name
 */
class ProgressMessageRunnable implements Runnable {
    public final MapActivity activity;
    public final File file;

    public ProgressMessageRunnable(MapActivity activity, File file) {
        this.activity = activity;
        this.file = file;
    }

    @Override
    public final void run() {
        // getName() gives only the last path element, so a file at a/b/map.dat shows as map.dat.
        activity.getNavigatorApp().progressDialog.setMessage(activity.getString(2132018205) + " : " + file.getName() + "...");
    }
}
