package com.altevo.navigator.fenronor;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.altevo.navigator.R;

public class Fenronor
{
	/**
	 * Determine if the preference is enabled.
	 * 
	 * @param context
	 * @return true if the preference is enabled
	 */
	public static boolean preferenceEnabled(Context context)
	{
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// The preference defaults to enabled when it has never been set.
		return prefs.getBoolean(context.getString(R.string.cfg_app_use_fenronor), true);
	}
	
	/**
	 * Set the FENRONOR service to enabled or disabled.
	 * 
	 * @param context
	 */
	public static void setFenronorServiceEnabled(Context context, boolean enable)
	{
    final Intent serviceInt = new Intent();
    if (enable)
      serviceInt.setAction("fenronor.pd.service.MobilityService");
    else
      serviceInt.setAction("fenronor.pd.service.StopMobilityService");
    // Both actions target the same service class; the action string alone tells it to start or
    // stop.
    serviceInt.setClassName(context.getPackageName(), "fenronor.pd.service.MobilityService");
    context.startService(serviceInt);
	}
}
