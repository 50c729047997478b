/*
 * Lets the user pick the audio channel and, on one special row, a delay in seconds. The
 * constructor folds three preferences into one code in mSelected: -1 when Bluetooth detection is
 * on, -2 when the system-notify flag is on, otherwise the stored channel number with 0 and 1
 * mapped to 3. The inner adapter draws one row per entry of the names and values arrays. Each
 * radio row writes its code straight to preferences through updateCfg. The row whose value is
 * RTGNAV_PREDICTION instead shows a 1 to 10 second slider saved under its own key.
 */
package com.altevo.navigator.preferences;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.altevo.navigator.R;
import com.altevo.navigator.RtgNav;

public class SoundChannelDlg extends AlertDialog
{
    private Context mContext = null;
    private int mSelected;
    /**
     * getCount uses mNames.length, and getView indexes mValues at the same position, so mValues
     * needs at least as many entries as mNames.
     */
    private String[] mNames;
    private String[] mValues;
    private final String CFG_RTGNAV_PREDICTION = "RTGNAV_PREDICTION";


    SoundChannelDlg(Context context)
    {
        super(context);
        mContext = context;
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        // The channel is stored as text and parsed here. The default is the integer resource
        // turned into text.
        mSelected = Integer.parseInt(preferences.getString(mContext.getString(R.string.cfg_app_custom_channel), "" + mContext.getResources().getInteger(R.integer.prefs_def_APP_custom_channel)));
        // A stored 0 or 1 both become 3, so the row whose value is 3, if there is one, shows as
        // checked.
        if (mSelected == 0) mSelected = 3;
        if (mSelected == 1) mSelected = 3;

        // Bluetooth detection wins: if both flags are true, mSelected is -1, not -2.
        if ( preferences.getBoolean( mContext.getString(R.string.cfg_app_detect_bt), false ) )
        {
            mSelected = -1;
        }
        else
        {
            if ( preferences.getBoolean( mContext.getString(R.string.cfg_app_audio_notify_system), false ) )
            {
                mSelected = -2;
            }
        }

        mNames = mContext.getResources().getStringArray(R.array.app_custom_channel_names);
        mValues = mContext.getResources().getStringArray(R.array.app_custom_channel_values);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        setTitle(mContext.getString(R.string.pref_custom_channel));
        setIcon(R.drawable.ic_alert_setup);

        ListView channel_list = new ListView(mContext);
        channel_list.setAdapter(new SoundChannelAdapter());
        setView(channel_list);
        setButton(DialogInterface.BUTTON_POSITIVE, getContext().getString(android.R.string.ok), new OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dismiss();
            }
        });

        super.onCreate(savedInstanceState);
    }

    private class SoundChannelAdapter extends BaseAdapter
    {
        @Override
        public int getCount()
        {
            return mNames.length;
        }

        @Override
        public Object getItem(int position)
        {
            return mNames[position];
        }

        @Override
        public long getItemId(int position)
        {
            // The id is the name's hash, so two rows with equal names get equal ids.
            return getItem(position).hashCode();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            LayoutInflater factory = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View res = null;
            // This row's value is not a number, so it has to be caught before the parseInt branch
            // below.
            if (mValues[position].compareTo(CFG_RTGNAV_PREDICTION) == 0)
            {
                res = factory.inflate(R.layout.lv_speed_item, parent, false);

                final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
                final String key = mContext.getString(R.string.cfg_app_detect_bt_delay);
                
                TextView caption = (TextView)res.findViewById(R.id.caption);
                caption.setText(mNames[position]);
                final TextView value = (TextView)res.findViewById(R.id.value);
                final SeekBar slider = (SeekBar)res.findViewById(R.id.seek_bar);
                // With a maximum of 10, and 0 bumped to 1 in onProgressChanged, the slider only
                // yields 1 to 10 seconds.
                slider.setMax(10);
                slider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
                {
                    @Override public void onStopTrackingTouch(SeekBar seekBar)
                    {
                        SharedPreferences.Editor editor = preferences.edit();
                        // The value is saved only when a drag ends, not on each step, and is
                        // passed to RtgNav at the same moment.
                        editor.putInt(key, seekBar.getProgress());
                        editor.apply();
                        
                        //change RTGNAV_PREDICTION right now
                        RtgNav.getInstance().setMessageCallback(seekBar.getProgress()); 
                    }

                    @Override public void onStartTrackingTouch(SeekBar seekBar) { }

                    @Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
                    {
                        // Progress 0 is raised to 1 and set again, so the label reads "1s", never
                        // "0s".
                        if (progress == 0)
                        {
                            progress++;
                            seekBar.setProgress(progress);
                        }
                        value.setText(progress + "s");
                    }
                });

                // The stored value defaults to 3 and is clamped to at least 1, so a stored 0 shows
                // as 1s. It is set after the listener is attached so onProgressChanged fills the
                // label.
                slider.setProgress(Math.max(preferences.getInt(key, 3), 1));
            }
            else
            {
                res = factory.inflate(R.layout.lv_combo_item, parent, false);
                final RadioButton checkbox = (RadioButton)res.findViewById(R.id.check);
                // Row values are the same codes as mSelected. For example, a row with value "-1"
                // is checked when Bluetooth detection is on.
                checkbox.setChecked(Integer.parseInt(mValues[position]) == mSelected);
                checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
                {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                    {
                        if (isChecked)
                        {
                            // A non-negative code stores that channel with both flags off. -1
                            // turns detection on with channel 3. -2 turns system notify on with
                            // channel 3. Any other negative code writes nothing.
                            mSelected = Integer.parseInt(mValues[position]);
                            if (mSelected >= 0)
                            {
                                updateCfg(false, false, mSelected);
                            }
                            else
                            {
                                if (mSelected == -1)
                                {
									updateCfg(true, false, 3);
                                }
                                else
                                {
                                	if (mSelected == -2)
                                	{
                                		updateCfg(false, true, 3);
                                	}
                                }
							}
                        }

                        // Redrawing makes every row re-check itself against mSelected, so the
                        // previously chosen row becomes unchecked. This also runs on uncheck
                        // events.
                        notifyDataSetChanged();
                    }
                });

                TextView caption = (TextView)res.findViewById(R.id.caption);
                caption.setText(mNames[position]);
                caption.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Tapping the caption of the checked row unchecks it. mSelected is
                        // unchanged, so the redraw checks it again.
                        checkbox.setChecked(!checkbox.isChecked());
                    }
                });
            }
            return res;
        }
    }
    
    /**
     * All three keys go into one editor. This keeps the flags and channel in the combinations the
     * constructor decodes.
     */
    private void updateCfg(boolean detect_bt, boolean own_engine, int channel)
    {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(mContext.getString(R.string.cfg_app_detect_bt), detect_bt);
        editor.putBoolean( mContext.getString(R.string.cfg_app_audio_notify_system), own_engine );
        editor.putString(mContext.getString(R.string.cfg_app_custom_channel), "" + channel);
        editor.apply();
    }
}
