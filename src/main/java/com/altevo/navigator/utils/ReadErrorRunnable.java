/*
 * Posted to the UI thread from onReadError. It shows the same long cannot-read-color-scheme toast
 * as FinishErrorRunnable, using the parser's activity as context.
 */
package com.altevo.navigator.utils;

import android.content.Context;
import android.widget.Toast;

import com.altevo.navigator.R;

class ReadErrorRunnable implements Runnable {
    public final SchemeParsingCallback outer;

    public ReadErrorRunnable(SchemeParsingCallback sch) {
        outer = sch;
    }

    @Override
    public void run() {
        final Context activity = outer.parser.activity;

        Toast.makeText(activity,
                activity.getString(R.string.cannot_read_color_scheme), Toast.LENGTH_LONG).show();
    }
}
