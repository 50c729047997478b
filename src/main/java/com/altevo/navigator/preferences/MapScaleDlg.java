/*
 * Shows a dialog with a seek bar for the map scale. In the default mode, with mapScaleListener
 * left null, it reads the stored scale into the bar and saves the bar's value to the default
 * shared preferences when OK is pressed. When a listener has been assigned before onCreate runs,
 * it adds no title, icon or buttons and only forwards seek bar changes to that listener.
 */
package com.altevo.navigator.preferences;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

import androidx.appcompat.app.AlertDialog;

import com.altevo.navigator.R;

/**
 * Dialog used to set map scale.
 *
 */
public class MapScaleDlg extends AlertDialog 
{

	/**
	 * Default shared preferences of the constructor's context, read when the bar is filled and
	 * written when OK is pressed.
	 */
	private SharedPreferences m_preferences;
	
	private SeekBar scaleSeekBar;

	OnSeekBarChangeListener mapScaleListener;


	
    @Override
    @SuppressLint("InflateParams") public final void onCreate(Bundle savedInstanceState) 
    {
    	Context context = getContext();
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.dlg_map_scale, null);

		if(mapScaleListener == null) {
			setTitle(context.getResources().getString(R.string.pref_map_scale_title));
			setIcon(R.drawable.ic_straighten_black_48dp);
				   setButton(DialogInterface.BUTTON_POSITIVE, context.getResources().getString(android.R.string.ok), new DialogInterface.OnClickListener() {
					//By clicking ok let's save the scale in shared preferences
					public void onClick(DialogInterface dialog, int which) {
						SharedPreferences.Editor edit = m_preferences.edit();
						// Values of 10 or less are stored as 10, so progress 4 saves 10 and
						// progress 57 saves 57.
						edit.putInt(getContext().getString(R.string.pref_key_map_scale), (scaleSeekBar.getProgress() > 10) ? scaleSeekBar.getProgress() : 10);
						edit.apply();

					}
				});
			setButton(DialogInterface.BUTTON_NEGATIVE, context.getResources().getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					//Clicking cancel won't do anything, any changes won't matter
				}
			});

		}
		//Adding our layout to dialog.
		setView(v);


		// Set scale seek bar
		scaleSeekBar = (SeekBar) v.findViewById(R.id.seekBar_scale);


		if(mapScaleListener == null) {
			// With no stored scale the bar starts at 100.
			scaleSeekBar.setProgress(m_preferences.getInt(getContext().getString(R.string.pref_key_map_scale), 100));

		} else {
			// In this mode the dialog neither reads nor writes the stored scale itself.
			scaleSeekBar.setOnSeekBarChangeListener(mapScaleListener);

		}

        //Finally creating dialog
        super.onCreate(savedInstanceState);

    }

    protected MapScaleDlg(Context context) 
    {
        // Theme 0 lets AlertDialog pick the context's default alert dialog theme.
        super(context, 0);
        m_preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }


}
