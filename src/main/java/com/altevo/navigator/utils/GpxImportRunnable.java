/*
 * Runs on the UI thread after parseFileIntent has parsed a GPX file. If content was found, it
 * shows GPXImportDialogFragment with the prepared arguments and a GpxImportListener to handle the
 * result. Otherwise it shows a long toast saying no navigation data was found.
 */
package com.altevo.navigator.utils;

import android.os.Bundle;
import android.widget.Toast;

import com.altevo.navigator.R;
import com.altevo.navigator.gps.io.GPXImportDialogFragment;
import com.altevo.navigator.map.MapActivity;

class GpxImportRunnable implements Runnable {
    public final FileIntentParser parser;
    /**
     * True when the parser found no content, in which case the arguments hold only the gpx_empty
     * flag.
     */
    public final boolean empty;
    public final Bundle args;

    public GpxImportRunnable(FileIntentParser plr, boolean dataEmpty, Bundle bundle) {
        parser = plr;
        empty = dataEmpty;
        args = bundle;
    }

    @Override
    public void run() {
        MapActivity activity = parser.activity;

        // The dialog is not shown once the activity is finishing, while the empty case still gets
        // its toast.
        if (!empty)
        {
            GPXImportDialogFragment gpxDialog = new GPXImportDialogFragment();
            gpxDialog.setArguments(args);
            gpxDialog.importListener = new GpxImportListener(parser);
            if (!activity.isFinishing())
                gpxDialog.show(activity.getSupportFragmentManager(), "GPX Import Dialog");
        }
        else
            Toast.makeText(activity,
                    activity.getString(R.string.no_navigation_data_found), Toast.LENGTH_LONG).show();
    }
}
