/*
 * Callback that receives the data parsed from an imported GPS file.
 */
package com.altevo.navigator.gps.io;

public interface OnGpsDataImportListener {
    void onGpsDataParsed(GPXParsedData data);
}
