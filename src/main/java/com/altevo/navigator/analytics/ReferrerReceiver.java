/*
 * Handles the Play Store install-referrer broadcast and ignores every other action. It reads the
 * referrer extra, splits it into &-separated key=value pairs and takes the utm_content value. When
 * that value is exactly 25 characters long it is handed to the application object. Any exception
 * along the way, such as a missing referrer extra, is caught and only printed.
 */
package com.altevo.navigator.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.altevo.navigator.NavigatorApplication;

import java.util.HashMap;
import java.util.Map;

public class ReferrerReceiver extends BroadcastReceiver
{

	private static final String CAMPAIGN_REFERRER	= "referrer";
	private static final String CAMPAIGN_CODE 		= "utm_content";
	private static final String CAMPAIGN_SOURCE_PARAM = "utm_source";


	@Override
	public void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();
		if (action == null || !TextUtils.equals(action, "com.android.vending.INSTALL_REFERRER"))
			return;

		try {
			Bundle extras = intent.getExtras();

			String code = getCodeFromReferrer(extras);
			if (!validateCode(code))
				return;

			NavigatorApplication application = (NavigatorApplication) context.getApplicationContext();
			if (application != null && code != null && !code.isEmpty()) {
				application.setCodeFromReferrer(code);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only the length is checked, so a null code or any length other than 25 returns false.
	 */
	public static boolean validateCode(String code) {
		return (code != null && code.length() == 25);
	}

	private String getCodeFromReferrer(Bundle extras) {
		String referrer = extras.getString(CAMPAIGN_REFERRER);
		String params[] = referrer.split("&");

		Map<String,String> referrerParams = new HashMap<>();

		for (int i=0; i<params.length; i++){
			String p = params[i];
			if (p != null){
				// A piece that does not split into exactly two parts, such as a bare key or a
				// value that itself holds '=', is skipped; a repeated key keeps its last value.
				String[] tempParam = p.split("=");
				if (tempParam != null && tempParam.length == 2){
					referrerParams.put(tempParam[0], tempParam[1]);
				}
			}
		}
		return referrerParams.get(CAMPAIGN_CODE);
	}

}
