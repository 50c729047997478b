package com.altevo.navigator.mapmanager;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;

import java.util.ArrayList;

import unnamed.MultiTaskRunnable2;

/**
 * Class to detect new versions of maps available for download.
 */
public class DownloaderDcf {

    /**
     * Results listener interface.
     */
    public interface DcfListener {
        void onResults(ArrayList regions, ArrayList versions);

        void onError(String message);
    }

    /**
     * The listener of DCF results.
     */
    public final DcfListener listener;

    public DownloaderDcf(DcfListener listener) {
        this.listener = listener;
    }

    /**
     * Sends data updates to the listener on the UI thread.
     */
    public void deliverResults(final ArrayList regions, final ArrayList versions) {
        // Callbacks run on the main looper, so the listener may touch views; the lists are passed
        // as they are, not copied.
        new Handler(Looper.getMainLooper()).post(
                new Runnable() {
                    public void run() {
                        listener.onResults(regions, versions);
                    }
                });
    }

    /**
     * Starts a downloader to search for any new map data.
     *
     * @param dcfLocation    The location of DCF files to check
     * @param countryNames   The set of country names to check
     * @param reportResults  Should the results detailing all available new data be shown?
     */
    public void startDcfRead(final ContextWrapper contextWrapper,
            final String dcfLocation,
            final String countryNames,
            final String dataSet,
            final DcfReader.DataVersionType regionType,
            final boolean reportResults) {
        // needs the containing activity for resources access, such as strings
        if(contextWrapper == null)
            return;

        // The activity result is set before the read starts, so it is already set if the activity
        // closes early.
        if(contextWrapper instanceof MapManagerActivity) {
            MapManagerActivity activity = (MapManagerActivity) contextWrapper;

            // For non-OSM data the result is marked with has_gecodes set to false.
            if(NavigatorApplication.app.isOsm()) {
                activity.setResult(Activity.RESULT_OK);
            }
            else {
                // Mark result without geocodes
                Intent intent = new Intent();
                intent.putExtra(activity.getString(R.string.has_gecodes), false);
                activity.setResult(Activity.RESULT_OK, intent);
            }
        }

        // Reading runs on a separate named thread so the caller's thread is not blocked.
        Thread tr = new Thread(
                new MultiTaskRunnable2(this, contextWrapper, dcfLocation, countryNames, dataSet, regionType, reportResults),
                "MF DownloaderDcf::readDcfLocation");
        tr.start();
    }
}
