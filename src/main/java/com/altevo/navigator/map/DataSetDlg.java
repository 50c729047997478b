/*
 * Shows a dialog for picking one of two map data sources and also toggles a stored map-tips
 * preference. The public firstRun flag must be set before the dialog is created. It picks between
 * a welcome layout with two image buttons and a download layout with a radio group and an OK
 * button. Both paths report the choice through listener and then dismiss the dialog.
 */
package com.altevo.navigator.map;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;

import com.altevo.navigator.R;

public class DataSetDlg extends AlertDialog
	{
	/**
	 * Read in onCreate and in the checkbox and cancel handlers, so it must be set before show and
	 * left unchanged afterwards.
	 */
	public boolean firstRun;
	public DataSetDlg(Context context, int theme)
		{
		super (context, theme);
		}

	/**
	 * Assigned only on the download path, before any OK click can read it.
	 */
	public RadioGroup mapSourceGroup;
	
	public interface onClick
		{
		}
	
	/**
	 * The click handlers cast this to DataSetChoiceListener, so the assigned object must implement
	 * that type or a click throws ClassCastException.
	 */
	public onClick listener;

	@Override 
	public final void onCreate(Bundle savedInstanceState)
		{
		int layoutResId = R.layout.create_dataset_dialog;
		
		if (firstRun)
			layoutResId = R.layout.welcome_dialog;

		final LayoutInflater li = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View body = li.inflate(layoutResId, null, false);
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());

		setView(body);
		
		// With no stored value the default "earth_osm" makes ok true, so e_btn is preselected; any
		// other stored value preselects p_btn.
		final String dataSet = prefs.getString(getContext().getString(R.string.K_MapSources), "earth_osm");
		boolean ok = dataSet.equals("earth_osm");

		setCancelable(true);
		
		int p = R.id.p_btn;
		
		if (!firstRun)
			{
			setTitle(R.string.Download_map_sources);

			setButton(
				Dialog.BUTTON_POSITIVE, getContext().getString(android.R.string.ok), 
			  new OnClickListener()
	      {
	      public void onClick(DialogInterface dialog, int id) 
	      	{
	      	// Any checked id other than e_btn, including -1 when nothing is checked, is reported
	      	// as the second choice.
	      	final int dataSourceId = mapSourceGroup.getCheckedRadioButtonId();
	      	
	      	if (dataSourceId == R.id.e_btn)
	      		((DataSetChoiceListener)listener).onOsmSelected();
	      	else
	      		((DataSetChoiceListener)listener).onTaSelected();
					
					dismiss();
	        }
		  	}
			);

			mapSourceGroup = (RadioGroup)body.findViewById(R.id.map_source);
			mapSourceGroup.check(ok ? R.id.e_btn : p);
			}
		else
			{
			final ImageButton e = (ImageButton)body.findViewById(R.id.e_btn);
			e.setOnClickListener(new View.OnClickListener()
				{
				public void onClick(View view)
					{
					((DataSetChoiceListener)listener).onOsmSelected();
					dismiss();
		  		}	
				});

			final ImageButton x = (ImageButton)body.findViewById(R.id.p_btn);
			x.setOnClickListener(new View.OnClickListener()
				{
				public void onClick(View view)
					{
					((DataSetChoiceListener)listener).onTaSelected();
					dismiss();
		  		}	
				});
			}
		
		final CheckBox disableMapTips = (CheckBox)body.findViewById(R.id.showMapTips);
		
		// On the welcome layout the box shows the inverse of the stored flag, so a missing key
		// (default true) leaves it unchecked; on the download layout it mirrors the flag.
		if (firstRun)
			disableMapTips.setChecked(!prefs.getBoolean(getContext().getString(R.string.K_MapTips_Shown), true));
		else
			disableMapTips.setChecked(prefs.getBoolean(getContext().getString(R.string.K_MapTips_Shown), true));
			
		disableMapTips.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
			{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
				{
				final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
				// Save map tips shown status
				final SharedPreferences.Editor e = prefs.edit();

				// Writes back with the same inversion used when loading, so each layout keeps box
				// state and stored value consistent.
				if (firstRun)
					e.putBoolean(getContext().getString(R.string.K_MapTips_Shown), !isChecked);
				else
					e.putBoolean(getContext().getString(R.string.K_MapTips_Shown), isChecked);

				e.apply();
				}
			});
	
		setOnCancelListener(new DialogInterface.OnCancelListener()
			{
  		@Override
      public void onCancel(DialogInterface dialog)
      	{
      	// Cancelling the welcome dialog ends the whole process; cancelling the download dialog
      	// only closes it.
      	if (firstRun)
      		System.exit(0);
        }				
			});
		// The view, title and button are set before the base onCreate, which installs the
		// AlertDialog content.
		super.onCreate(savedInstanceState);
		} // onCreate
	} // class DataSetDlg
