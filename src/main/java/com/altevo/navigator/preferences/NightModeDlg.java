/*
 * Shows a radio-button dialog for the night-mode setting, which is kept in the default shared
 * preferences as "off", "on" or "auto". The constructor fetches the preferences. onCreate inflates
 * the layout and checks the button that matches the stored value. The OK button calls onFinish,
 * which writes the checked choice back.
 */
package com.altevo.navigator.preferences;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;

import com.altevo.navigator.R;

public class NightModeDlg extends AlertDialog
{
	private RadioGroup mGroup;
	private Context mContext = null;
	
	private SharedPreferences    mPreferences;


	public NightModeDlg(Context context)
	{
        super(context);
        mContext = context;
        mPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
	}

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
    	LayoutInflater factory = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = factory.inflate(R.layout.dialog_night_mode, null);

        mGroup = (RadioGroup)view.findViewById(R.id.group);

        // A missing key reads as "off". Any other stored value, including one that is not "on",
        // selects the automatic button.
        String mode = mPreferences.getString(getContext().getString(R.string.cfg_night_mode), "off");
        if(mode.equals("off"))
        {
            mGroup.check(R.id.nm_never);
        }
        else
        {
        	if(mode.equals("on"))
        	{
        		mGroup.check(R.id.nm_always);
        	}
        	else
        	{
        		mGroup.check(R.id.nm_auto);
        	}
        }

        setTitle(mContext.getResources().getString(R.string.pref_car_mode));
        setIcon(R.drawable.ic_alert_setup);
        setView(view);
		setButton(DialogInterface.BUTTON_POSITIVE, mContext.getResources().getString(android.R.string.ok), new OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				onFinish();
			}
		});
        // super.onCreate comes after setView and setButton because the AlertDialog builds its
        // content from the view and buttons already set.
        super.onCreate(savedInstanceState);
    }
    
    protected void onFinish()
    {
		SharedPreferences.Editor ed = mPreferences.edit();

		// When no button is checked, none of the three tests match, and apply stores nothing new.
		if(mGroup.getCheckedRadioButtonId()==R.id.nm_never)
			ed.putString(getContext().getString(R.string.cfg_night_mode), "off");

		if(mGroup.getCheckedRadioButtonId()==R.id.nm_always)
			ed.putString(getContext().getString(R.string.cfg_night_mode), "on");

		if(mGroup.getCheckedRadioButtonId()==R.id.nm_auto)
			ed.putString(getContext().getString(R.string.cfg_night_mode), "auto");

		ed.apply();
    }
}
