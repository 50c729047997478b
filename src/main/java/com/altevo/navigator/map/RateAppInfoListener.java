/*
 * Handles the three buttons of the rate-app info dialog. Neutral builds a plain-text send intent
 * to the support address, puts the app version in the subject and opens a chooser. Positive opens
 * the store page returned by Flavors. Both of these then clear a boolean preference with a
 * synchronous commit and quit the application. Negative shows dialog 60 without quitting.
 */
package com.altevo.navigator.map;

import android.content.Intent;
import android.net.Uri;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.utils.CommonDlgs;
import com.altevo.navigator.utils.Flavors;

class RateAppInfoListener implements CommonDlgs.onInfoButton {
    public final MapActivity activity;

    public RateAppInfoListener(MapActivity activity) {
        this.activity = activity;
    }

    @Override // com.altevo.navigator.utils.CommonDlgs.onInfoButton
    public void onNeutral() {
        String emailList = "support@mail.example";
        Intent mailIntent = new Intent("android.intent.action.SEND");
        mailIntent.putExtra("android.intent.extra.EMAIL", new String[]{emailList});
        MapFragmentsManager mapFragmentsManager = MapActivity.fragmentsManager;
        NavigatorApplication application = activity.getNavigatorApp();
        // The subject has the form "<title> (<version>)"; for example, version 1.2 gives "<title>
        // (1.2)".
        StringBuilder subject = new StringBuilder();
        subject.append(activity.getString(2132017722));
        subject.append(" (");
        subject.append(NavigatorApplication.getVersionName(application));
        subject.append(")");
        mailIntent.putExtra("android.intent.extra.SUBJECT", subject.toString());
        mailIntent.putExtra("android.intent.extra.TEXT", "");
        mailIntent.setType("text/plain");
        // A failure to start the chooser is only printed; the preference is still cleared and the
        // app still quits.
        try {
            activity.startActivityForResult(Intent.createChooser(mailIntent, activity.getString(2132017738)), 16);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // commit writes synchronously, so the flag is stored before quitApplication runs, whereas
        // a pending apply might not be.
        activity.getNavigatorApp().prefs.edit().putBoolean(activity.getString(2132017448), false).commit();
        activity.getNavigatorApp().quitApplication(true);
    }

    @Override // com.altevo.navigator.utils.CommonDlgs.onInfoButton
    public void onPositive() {
        try {
            // If no app can open the store URL, ActivityNotFoundException is caught here, so
            // quitting still happens.
            activity.startActivityForResult(new Intent("android.intent.action.VIEW", Uri.parse(Flavors.getAppStoreUrl(activity))), 16);
        } catch (Exception e) {
            e.printStackTrace();
        }
        MapFragmentsManager mapFragmentsManager = MapActivity.fragmentsManager;
        activity.getNavigatorApp().prefs.edit().putBoolean(activity.getString(2132017448), false).commit();
        activity.getNavigatorApp().quitApplication(true);
    }

    @Override // com.altevo.navigator.utils.CommonDlgs.onInfoButton
    public void onNegative() {
        MapFragmentsManager mapFragmentsManager = MapActivity.fragmentsManager;
        // The negative button leaves the preference untouched and keeps the app running.
        activity.showDialogOnUiThread(60);
    }
}
