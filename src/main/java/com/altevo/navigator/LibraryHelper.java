/*
 * Loads the native navigator library once per process, recording success in libraryLoaded. A
 * failed attempt is retried up to five times in total, sleeping 100, 200, 300, 400 and then 500 ms
 * after each failure, so a complete failure takes about 1.5 seconds.
 */
package com.altevo.navigator;

import android.util.Log;

public class LibraryHelper {
    public static boolean libraryLoaded;

    private static final int MAX_LOAD_RETRIES = 5;

    private static final String TAG = "RouteApp";

    private LibraryHelper() {
    }

    public static synchronized void loadLibrary() {
        if (libraryLoaded) {
            return; // already loaded
        }
        // Retry loading with a short, growing delay if loading fails.
        for (int i = 1; i <= MAX_LOAD_RETRIES; i++) {
            try {
                System.loadLibrary("navigator");
                libraryLoaded = true;
                break;
            } catch (UnsatisfiedLinkError error) {
                // retry after the delay below
            }
            try {
                Thread.sleep(i * 100);
            } catch (InterruptedException interruptedException) {
                // Restores the interrupt flag for callers; the remaining attempts still run.
                Thread.currentThread().interrupt();
            }
        }
        if (libraryLoaded) {
            Log.i(TAG, "Navigator library successfully loaded");
        } else {
            Log.e(TAG, "Navigator library FAILED to load");
        }
    }

    public static synchronized boolean isLibraryLoaded() {
        return libraryLoaded;
    }
}
