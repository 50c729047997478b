/*
 * Continues an mtheme import once DataHolder has read its stored schemes. On success it either
 * adds one scheme and asks where to use it, or merges all schemes of the file. A read error posts
 * an error toast to the UI thread. Any exception from either import path is caught in
 * onReadFinished and reported with the same toast.
 */
package com.altevo.navigator.utils;

import android.net.Uri;

import com.altevo.navigator.PlayerBase;
import com.altevo.navigator.map.MapActivity;
import com.altevo.navigator.scheme_editor.io.DataHolder;
import com.altevo.utils.log.LogCore;

import java.io.IOException;

class SchemeParsingCallback implements DataHolder.SchemeParsingListener {
    public final FileIntentParser parser;
    public final Uri uri;
    public final DataHolder holder;

    public SchemeParsingCallback(FileIntentParser plr, Uri data, DataHolder dataHolder) {
        parser = plr;
        uri = data;
        holder = dataHolder;
    }

    @Override
    public void onReadStart() {

    }

    @Override
    public void onReadError(IOException e) {
        e.printStackTrace();

        if (PlayerBase.defaultMode >= 2)
            LogCore.defaultLogger.info("MapActivity::parseFileIntent::onSchemeReadingError(" + e.toString() + ")");

        final MapActivity activity = parser.activity;

        activity.runOnUiThread(new ReadErrorRunnable(this));
    }

    @Override
    public void onReadFinished() {
        try
        {
            // This tests the URI's encoded path, not the display name that parseFileIntent
            // checked. A content URI whose path lacks mtheme therefore goes to importAlbumStyle2.
            final boolean metatheme = uri.getEncodedPath().contains("mtheme");

            if (metatheme)
                parser.showColorSchemeImportDialog2(uri, holder);
            else
                parser.importAlbumStyle2(uri, holder);
        }
        catch (Exception e) {
            e.printStackTrace();

            if (PlayerBase.defaultMode >= 2)
                LogCore.defaultLogger.info("MapActivity::parseFileIntent::onSchemeReadingFinish - " + e.toString());

            final MapActivity activity = parser.activity;

            activity.runOnUiThread(new FinishErrorRunnable(this));
        }
    }
}
