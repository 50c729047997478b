/*
 * Answers one of two yes/no questions, chosen by which constructor ran and stored in mode. When
 * built from a MeasurementHost (mode 0), it checks whether package com.android.vending is
 * installed with a version code at or above a fixed threshold; any lookup exception is logged and
 * yields false. When built from a MeasurementComponent (mode 1), it reports whether the consent
 * log's tag is loggable at level 3, which is Log.DEBUG.
 */
package unnamed;

import android.content.pm.PackageManager;
import android.util.Log;

public final class PlayStoreChecker {
    public final byte mode;
    public final ConsentManager service;

    public PlayStoreChecker(MeasurementComponent component, ConsentManager consentManager) {
        mode = 1;
        this.service = consentManager;
    }

    public PlayStoreChecker(MeasurementHost host) {
        mode = 0;
        this.service = host.manager;
    }

    public final boolean isPlayStoreSupported()
    {
        boolean playStore;
        ConsentManager consentManager = service;
        switch (mode) {
            case 0:  playStore = false;

                try {
                    playStore = DatabaseHolder.database(consentManager.context)
                            .getPackageInfo(PackageManager.GET_META_DATA, "com.android.vending").versionCode >= 80837300;
                    return playStore;

                } catch (Exception e) {

                    ConsentManager.checkInitialized(consentManager.log);
                    consentManager.log.debug.logException(e, "Failed to retrieve Play Store version for Install Referrer");
                    return false;
                }
            default:
                ConsentSession cSession = consentManager.log;
                ConsentManager.checkInitialized(cSession);
                playStore  = Log.isLoggable(cSession.getLogTag(), 3);
                return playStore;
        }
    }
}
