/*
 * Click handler that opens the settings screen with request code 6, so the fragment's
 * onActivityResult receives the result under that code.
 */
package com.altevo.navigator.map;

import android.content.Intent;
import android.view.View;

import com.altevo.navigator.preferences.SettingsActivity;

class MapFragment$14 implements View.OnClickListener
{
	public final MapFragment fragment;

	public MapFragment$14(MapFragment fragment1)
	{
		fragment = fragment1;
	}

	@Override
	public final void onClick(View view)
	{
		fragment.startActivityForResult(new Intent(fragment.getActivity(), SettingsActivity.class), 6);
	}
}
