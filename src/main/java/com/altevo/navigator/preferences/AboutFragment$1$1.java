/*
 * Runs on the UI thread once an application key check finishes, and updates the About screen with
 * the result. It shows the valid-key message only when the check reported a change and the current
 * core state differs from the one captured before the check. In every other case it shows the
 * invalid-key message, and it always hides the progress bar at the end.
 */
package com.altevo.navigator.preferences;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.altevo.navigator.Core;
import com.altevo.navigator.R;

class AboutFragment$1$1 implements Runnable {
    public final AboutFragment$1 handler;
    public final boolean appKeyChangedSinceStartup;

    public AboutFragment$1$1(AboutFragment$1 handler, boolean appKeyChangedSinceStartup) {
        this.handler = handler;
        this.appKeyChangedSinceStartup = appKeyChangedSinceStartup;
    }

    @Override
    public void run() {
        AboutFragment$1 handler = this.handler;
        TextView statusTV = handler.finalStatusTV;
        Fragment f2 = handler.f;

        if (appKeyChangedSinceStartup) {
            // Appkey has been changed when checking
            String appKey = Core.getCoreState();
            // The key counts as really changed only when the core state differs from the one
            // stored in the handler at creation; a reported change with the same string still
            // shows as invalid.
            if (!appKey.equals(handler.stringCoreState)) {
                // The appkey was really changed.
                TextView appCV = handler.finalCoreView;
                // The core label view may be null, and then only the status text is updated.
                if (appCV != null) {
                    appCV.setText(f2.getResources().getString(R.string.label_application)
                            + ": " + appKey);
                }
                statusTV.setText(f2.getResources().getString(R.string.appKey_Valid));
            } else {
                statusTV.setText(f2.getResources().getString(R.string.appKey_Invalid));
            }
        } else {
            statusTV.setText(f2.getResources().getString(R.string.appKey_Invalid));
        }

        handler.finalProgressBar.setVisibility(View.GONE);
    }
}
