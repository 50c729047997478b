/*
 * Launches a companion app found by package name, showing a location in it. If the app is missing,
 * its store page is opened instead. Each launch logs an analytics event.
 */
package com.altevo.navigator.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.altevo.navigator.analytics.Headquarters;
import com.altevo.utils.log.LogCore;

import java.util.Locale;

import unnamed.DialogButtonListener;

public class OtherMpfcApps {
	public static void installWakeMeThere(Context ctx) {
		try {
			Intent market_intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.altevo.wakemethere" ));
			// The new-task flag lets a non-Activity context start the store activity.
			market_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ctx.startActivity( market_intent );
			Headquarters.logEvent("mpfc_wmt_installing");
		} catch (Exception e) {}
	}

	public static void openInWakeMeThere(Context ctx, int lat, int lon, String subject) {
		PackageManager packageManager = ctx.getPackageManager();
		
		//check if WMT is installed...
		try {
			// Used only as an install check: a missing package throws NameNotFoundException.
			packageManager.getPackageInfo("com.altevo.wakemethere", PackageManager.GET_ACTIVITIES);
		} catch (PackageManager.NameNotFoundException e) {
			LogCore.defaultLogger.logException(e);
			//... if not offer to install it
			installWakeMeThere(ctx);
			return;
		}
		
		try {
			// Coordinates are stored as degrees times 3600000, so 180000000 becomes 50.0;
			// Locale.ENGLISH keeps a decimal point.
			String coordinates = String.format(Locale.ENGLISH, "geo:%f,%f?z=-1,p=250,l=%s", lat/3600000.0, lon/3600000.0, subject);
			Intent show_location = new Intent(Intent.ACTION_VIEW, Uri.parse(coordinates));
			//try to start it
			show_location.setPackage("com.altevo.wakemethere");
			ctx.startActivity(show_location);
			Headquarters.logEvent("mpfc_wmt_starting");
		} catch (Exception e) {
			// If the launch fails, an error dialog is shown.
			CommonDlgs.buildErrorDialogWithIds(ctx, 2132019412, 2132019425, 0,
							new DialogButtonListener(ctx, 8)).show();
		}
	}
}
