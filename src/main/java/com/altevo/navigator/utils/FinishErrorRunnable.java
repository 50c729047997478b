/*
 * Posted to the UI thread when onReadFinished catches an exception. It shows a long toast saying
 * the color scheme could not be read, using the parser's activity as context.
 */
package com.altevo.navigator.utils;

import android.content.Context;
import android.widget.Toast;

import com.altevo.navigator.R;

class FinishErrorRunnable implements Runnable {
    public final SchemeParsingCallback outer;

    public FinishErrorRunnable(SchemeParsingCallback sch) {
        outer = sch;
    }

    @Override
    public void run() {
        final Context activity = outer.parser.activity;

        Toast.makeText(activity,
                activity.getString(R.string.cannot_read_color_scheme), Toast.LENGTH_LONG).show();
    }
}
