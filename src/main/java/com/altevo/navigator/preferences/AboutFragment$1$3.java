/*
 * Posted to the UI thread by the key-check handler's exception callback. It shows the same
 * format-error message as the error path and hides the progress bar that was shown during the
 * check.
 */
package com.altevo.navigator.preferences;

import android.view.View;
import android.widget.TextView;

import com.altevo.navigator.R;

class AboutFragment$1$3 implements Runnable {
    public final AboutFragment$1 handler;

    public AboutFragment$1$3(AboutFragment$1 handler) {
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
