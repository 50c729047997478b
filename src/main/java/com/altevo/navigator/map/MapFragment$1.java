/*
 * Click handler that ends route guidance. It stops navigation and collapses the lane panel. If
 * night mode was forced, it clears that flag and passes the stored lastUiMode to
 * setRequestedOrientation.
 */
package com.altevo.navigator.map;

import android.app.Activity;
import android.view.View;

import com.altevo.navigator.MpfcActivity;

class MapFragment$1 implements View.OnClickListener
{
	public final MapFragment mapFragment;

	public MapFragment$1(MapFragment mapFragment1)
	{
		mapFragment = mapFragment1;
	}

	@Override
	public final void onClick(View view)
	{
		mapFragment.app.rtgNav.stopNavigate();
		mapFragment.setLanePanelLayout(false);
		Activity activity = MapActivity.instance;
		if (MpfcActivity.nightModeForced)
		{
			MpfcActivity.nightModeForced = false;
			activity.setRequestedOrientation(MpfcActivity.lastUiMode);
		}
	}
}
