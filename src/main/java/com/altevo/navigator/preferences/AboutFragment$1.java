/*
 * Receives the outcome of an application key check and turns each result into a UI update for the
 * About fragment. The constructor captures the fragment, the core state string from before the
 * check, and the views to update. The finish, error and exception callbacks each post a Runnable
 * to the activity's UI thread and pass this handler, so that Runnable can read these fields. If
 * the fragment is no longer attached to an activity, the result is dropped.
 */
package com.altevo.navigator.preferences;

import android.app.Activity;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.altevo.navigator.NavigatorApplication;

class AboutFragment$1 implements NavigatorApplication.CheckKeyHandler {
    public final AboutFragment f;
    /**
     * This is compared with the state after the check to decide whether the key really changed.
     */
    public final String stringCoreState;
    public final TextView finalCoreView;
    public final TextView finalStatusTV;
    public final ProgressBar finalProgressBar;

    public AboutFragment$1(AboutFragment fragment, String coreState, TextView core, TextView status, ProgressBar progressBar) {
        f = fragment;
        stringCoreState = coreState;
        finalCoreView = core;
        finalStatusTV = status;
        finalProgressBar = progressBar;
    }

    @Override
    public void onStart() {
    }

    @Override
    public boolean verify(String s, String s1) {
        return false;
    }

    @Override
    public void onFinished(boolean appKeyChangedSinceStartup) {
        Activity parentActivity = f.getActivity();
        if (parentActivity == null)
            return;

        parentActivity.runOnUiThread(new AboutFragment$1$1(this, appKeyChangedSinceStartup));
    }

    @Override
    public void onException(Exception exception) {
        Activity parentActivity = f.getActivity();
        if (parentActivity == null)
            return;

        parentActivity.runOnUiThread(new AboutFragment$1$3(this));
    }

    @Override
    public void onError(int errorCode) {
        Activity parentActivity = f.getActivity();
        if (parentActivity == null)
            return;

        parentActivity.runOnUiThread(new AboutFragment$1$2(this));
    }
}
