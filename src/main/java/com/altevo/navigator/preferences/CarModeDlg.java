/*
 * Shows a dialog with three radio buttons that reads the night mode preference on creation and
 * writes the chosen value back when OK is pressed. The stored strings "off", "on" and "auto" map
 * to the buttons nm_never, nm_always and nm_auto. The static isNightMode helper reports whether
 * the current configuration is in night mode, and that decides the dialog background.
 */
package com.altevo.navigator.preferences;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;

import com.altevo.navigator.R;

public class CarModeDlg extends AlertDialog
{
	private RadioGroup mGroup;
	
	private Context mContext = null; 
    private SharedPreferences mPreferences;
	
	public CarModeDlg(Context context)
	{
		super(context);
        
		mContext = context;
		
		mPreferences =	PreferenceManager.getDefaultSharedPreferences(mContext);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);		
		View view = inflater.inflate(R.layout.dialog_night_mode, null);
		
		mGroup = (RadioGroup)view.findViewById(R.id.group); 
		
		// Any stored value other than "off" or "on", including "auto", checks nm_auto; with no
		// stored value the default "off" checks nm_never.
		String setting = mPreferences.getString(getContext().getString(R.string.cfg_night_mode), "off");
		
		mGroup.check(setting.equals("off") ? R.id.nm_never : (setting.equals("on") ? R.id.nm_always : R.id.nm_auto));	
		
		setTitle(mContext.getResources().getString(R.string.pref_car_mode));
		setIcon(R.drawable.ic_alert_setup);
   
		// Outside night mode the inverse background is forced.
		if(!isNightMode(mContext))
			setInverseBackgroundForced(true);
		
		setView(view);
		
        setButton(DialogInterface.BUTTON_POSITIVE, mContext.getResources().getString(android.R.string.ok), new DialogInterface.OnClickListener() 
        {
            public void onClick(DialogInterface dialog, int whichButton) 
            {
            	onFinish();
            }
        });
        
		// Called last because AlertDialog builds its content from the view and buttons set above
		// during its own onCreate.
		super.onCreate(savedInstanceState);		
	}

	/**
	 * Nothing is put when no button is checked, but commit still runs and saves synchronously.
	 */
	protected void onFinish()
	{
		SharedPreferences.Editor editor =	mPreferences.edit();
		
	    if(mGroup.getCheckedRadioButtonId() == R.id.nm_never)
	    	editor.putString(getContext().getString(R.string.cfg_night_mode), "off");
	    else if(mGroup.getCheckedRadioButtonId() == R.id.nm_always)
	    	editor.putString(getContext().getString(R.string.cfg_night_mode), "on");
	    else if(mGroup.getCheckedRadioButtonId() == R.id.nm_auto)
	    	editor.putString(getContext().getString(R.string.cfg_night_mode), "auto");
	    	
	    editor.commit();	
	}

    public static boolean isNightMode(Context context)
    {
	    // Masks out the night bits of uiMode; only UI_MODE_NIGHT_YES gives true, so an undefined
	    // or NO night mode gives false.
	    return ((context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES);
    }
}
