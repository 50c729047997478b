/*
 * Startup dialog that makes the user choose between the free and the commercial map dataset.
 * onCreate picks a fullscreen or a compact layout from the application's layout type. onCreateView
 * wires each button to store its dataset name and resume application init, and wires a checkbox
 * that records whether the dialog should be offered again.
 */
package com.altevo.navigator.map;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;

import com.altevo.navigator.MpfcActivity;
import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;

public class DataSetDlgFullscreen extends DialogFragment
{
	public static final int DATASET_INDEX_OSM = 0;
	public static final int DATASET_INDEX_TA = 1;
	private int layoutId;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		NavigatorApplication a = (NavigatorApplication) getActivity().getApplication();
		NavigatorApplication.LayoutType layoutType = a.getLayoutType();
		// Normal-size screens in either orientation, and the unknown type, get the fullscreen
		// layout, dark or light to match night mode; any other layout type gets the compact layout
		// with the fragment's current theme.
		if (layoutType == NavigatorApplication.LayoutType.NORMAL	|| layoutType == NavigatorApplication.LayoutType.NORMAL_LANDSCAPE ||	layoutType == NavigatorApplication.LayoutType.UNKNOWN)
		{
			layoutId = R.layout.dialog_dataset_start_fullscreen;
			setStyle(DialogFragment.STYLE_NO_TITLE, MpfcActivity.isNight() ? android.R.style.Theme_Holo : android.R.style.Theme_Holo_Light);
	}
		else
		{
			layoutId = R.layout.dialog_dataset_start;
			setStyle(DialogFragment.STYLE_NO_TITLE, getTheme());
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(layoutId, null, true);

		// Back presses and outside touches can't dismiss it, so the dialog closes only through one
		// of the two buttons.
		setCancelable(false);

		ImageButton free = (ImageButton) view.findViewById(R.id.free);
		free.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// select the free dataset and continue initialization
				NavigatorApplication app = (NavigatorApplication) getActivity().getApplication();
				// The dataset is stored before continueInit is called, so init resumes with this
				// choice already in place.
				app.setDataSet("earth_osm");
				app.continueInit();

				// close the dialog
				DataSetDlgFullscreen.this.dismiss();
			}
		});

		ImageButton commercial = (ImageButton) view.findViewById(R.id.commercial);
		commercial.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// select the commercial dataset and continue initialization
				NavigatorApplication app = (NavigatorApplication) getActivity().getApplication();
				app.setDataSet("earth_ta");
				app.continueInit();

				// close the dialog
				DataSetDlgFullscreen.this.dismiss();
			}
		});

		CheckBox chb = (CheckBox) view.findViewById(R.id.checkBox);
		chb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
						// Stores the inverse of the box: ticking it writes false to
						// cfg_show_dataset, unticking writes true; commit writes synchronously.
						PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putBoolean(getActivity().getString(R.string.cfg_show_dataset), !isChecked).commit();
					}
		});
		return view;
	}
}
