/*
 * Shows a non-cancelable warning whose OK button forwards to okListener and whose checkbox writes
 * a flag to the default shared preferences on every toggle. The view, button and checkbox listener
 * are set up before the base onCreate, which builds the dialog content from them.
 */
package com.altevo.navigator.map;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.appcompat.app.AlertDialog;

import com.altevo.navigator.R;

public class OSMWarningDlg extends AlertDialog {
    public OnClickListener okListener;

    public OSMWarningDlg(Context context, int theme)
    {
        super(context, theme);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
    	LayoutInflater inflater = getLayoutInflater();
      View view = inflater.inflate(R.layout.dialog_earth_osm, null, true);

        setView(view);
        setCancelable(false);
        setButton(AlertDialog.BUTTON_POSITIVE, getContext().getResources().getString(android.R.string.ok), new OnClickListener () {
            public void onClick(DialogInterface dialog, int whichButton) {
                // okListener must be set before the user presses OK; the dialog and button id are
                // passed through unchanged.
                okListener.onClick(dialog, whichButton);
            }
        });

        // checkbox that hides the warning; its negated state is saved to preferences
        CheckBox cb = (CheckBox) view.findViewById(R.id.warning_disabled);
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
                // Each toggle overwrites the same key and apply() saves in the background, so the
                // last state wins: checking the box stores false, unchecking it stores true.
                prefs.edit().putBoolean(getContext().getString(R.string.osm_warning_disabled), !isChecked).apply();
            }
        });

        super.onCreate(savedInstanceState);
    }
}
