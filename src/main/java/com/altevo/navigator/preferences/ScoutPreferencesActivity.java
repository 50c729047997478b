/*
 * Hosts the preference list. onCreate applies the app theme, then fills a ListView with no
 * dividers from a ScoutPreferencesAdapter. onPause asks that same adapter to save its state.
 * downloadCameras ends the activity with an OK result whose extra requests a speed-camera
 * download.
 */
package com.altevo.navigator.preferences;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.altevo.navigator.MpfcActivity;
import com.altevo.navigator.R;

public class ScoutPreferencesActivity extends MpfcActivity
{
	private ListView listView = null;

	@Override protected void onCreate(Bundle savedInstanceState)
	{
	    // The theme has to be set before super.onCreate and setContentView so that the inflated
	    // views use it.
	    setTheme( MpfcActivity.getStyle(this) );       
	    MpfcActivity.onCreateStatic(this, getTheme());

	    super.onCreate(savedInstanceState);

    	setContentView(R.layout.activity_scoutpreferences);
		listView = (ListView) findViewById(R.id.preferencelistView);
	    listView.setAdapter(new ScoutPreferencesAdapter(ScoutPreferencesActivity.this));
	    listView.setDivider(null);
	    listView.setDividerHeight(0);
	}

	@Override public void onPause()
	{
		ScoutPreferencesAdapter mpfcadapter = (ScoutPreferencesAdapter) listView.getAdapter();
		mpfcadapter.saveState(); //save current state when leaving for background task
		super.onPause();
	}

	public void downloadCameras()
	{
		Intent resultIntent = new Intent();
		resultIntent.putExtra(getString(R.string.extra_download_speedcameras), true);
		setResult(Activity.RESULT_OK, resultIntent);
		finish();
	}
}
