package com.altevo.navigator.fenronor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.altevo.navigator.R;
import com.altevo.navigator.utils.CommonDlgs;

/**
 * Helper class for the FENRONOR service.
 * 
 *
 */
public class FenronorReceiver extends BroadcastReceiver
{
	/**
	 * Debug switch; when true, every parking request carries the "test" extra.
	 */
	private static boolean TEST_FAKE_LOCATION = false;

	/**
	 * Request the parked car location from the FENRONOR service.
	 * When TEST_FAKE_LOCATION is set, the request carries the "test" extra.
	 * 
	 * @param context
	 */
	public static void locateParkedCar(final Context context)
	{
		// Requests are only sent when the user preference allows the service.
		if (!Fenronor.preferenceEnabled(context))
			CommonDlgs.buildSimpleDialog(context, 0, R.string.fenronor_service_switched_off, 0, null).show();
		else
		{
			final Intent intent = new Intent("fenronor.pd.service.GET_PARKING_UPDATE"); 
			intent.setClassName(context.getPackageName(), "fenronor.pd.service.MobilityService");
      if (TEST_FAKE_LOCATION)
        intent.putExtra("test", true);
			context.startService(intent);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
	 */
	@Override
	public void onReceive(Context context, Intent intent)
	{
		// getAction() may be null, which would throw here; only parking updates are forwarded.
		if (intent.getAction().equals("fenronor.pd.service.intent.PARKING_UPDATE"))
		{
			// The copy keeps all the extras (Lat, Long, Accuracy, Duration) that FenronorActivity
			// reads.
			final Intent updateIntent = new Intent(intent);
			updateIntent.setClass(context, FenronorActivity.class);
			// NEW_TASK is required to start an activity from a receiver context.
			updateIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(updateIntent);			
		}
	}

}
