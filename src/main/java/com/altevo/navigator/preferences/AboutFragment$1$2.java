/*
 * Posted to the UI thread by the key-check handler's error callback. It replaces the status text
 * with the format-error message and hides the progress bar, reading both views from the handler's
 * fields.
 */
package com.altevo.navigator.preferences;

import android.view.View;
import android.widget.TextView;

import com.altevo.navigator.R;

class AboutFragment$1$2 implements Runnable {
    public final AboutFragment$1 handler;

    public AboutFragment$1$2(AboutFragment$1 handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        AboutFragment$1 handler = this.handler;
        TextView statusTV = handler.finalStatusTV;

        statusTV.setText(handler.f.getResources().getString(R.string.appKey_Error_Format));

        handler.finalProgressBar.setVisibility(View.GONE);
    }
}
