/*
 * Shows the demo status message as an alert whose buttons resume application initialization. The
 * message and shop URL are kept in static fields set by init, which has to run before the dialog
 * is shown, and are shared by every instance. Without a shop URL only an OK button appears;
 * otherwise a buy button is added that switches the demo mode to START_ESHOP before continuing.
 */
package com.altevo.navigator.utils;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;
import com.altevo.navigator.map.MapActivity;

public class DemoWarningDialog extends DialogFragment
{
    /**
     * Static, so onCreateDialog reads whatever the last init call stored rather than fragment
     * arguments.
     */
    private static String mMessage;
    private static String mShopUrl;

    public void init(String message, String shopUrl)
    {
        mMessage = message;
        mShopUrl = shopUrl;
    }

    @NonNull @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState)
    {
        // Uses MapActivity's instance; showDialog only shows this dialog when that instance is
        // non-null.
        Activity activity = MapActivity.getInstance();
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.app_name))
                .setMessage(mMessage);

        if ((mShopUrl == null) || mShopUrl.isEmpty())
            alertDialogBuilder.setNegativeButton(android.R.string.ok, (dialog, which) -> NavigatorApplication.getInstance().continueInit());
        else
        {
            alertDialogBuilder.setPositiveButton(R.string.buy, (dialog, which) -> {
                NavigatorApplication.getInstance().setDemoMode(NavigatorApplication.DemoMode.START_ESHOP);
                NavigatorApplication.getInstance().continueInit();
            });
            alertDialogBuilder.setNegativeButton(android.R.string.ok, (dialog, which) -> {
                NavigatorApplication.getInstance().continueInit();
            });
        }
        return alertDialogBuilder.create();
    }
}
