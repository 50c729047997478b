/*
 * Shows a dialog for the speed warning threshold, where a spinner picks the threshold type and a
 * three-button radio group picks its value. onCreate reads both from preferences, so the caller
 * must assign preferences and milesUnits before the dialog is created. Each spinner selection
 * relabels the radio buttons from a string array chosen by position and unit system, and position
 * 0 hides the group. The view and OK button are attached before super.onCreate installs the dialog
 * content.
 */
package com.altevo.navigator.preferences;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import unnamed.DialogButtonListener;
import com.altevo.navigator.R;

public class SpeedWarningDlg extends AlertDialog {
	public static final int defaultMode = 0;

	public SharedPreferences preferences;
	public boolean milesUnits;

	public SpeedWarningDlg(Context context, int themeResId) {
		super(context, themeResId);
	}

	@Override
	public final void onCreate(Bundle state) {
		// Type defaults to "percentual" and the value to "10"; the stored value must be a decimal
		// string, otherwise valueOf throws.
		String type = preferences.getString(getContext().getString(R.string.cfg_scout_threshold_type), "percentual");
		int value = Integer.valueOf(preferences.getString(getContext().getString(R.string.cfg_scout_threshold), "10"));

		View rootView = ((LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(2131624047, null);
		final RadioGroup group = rootView.findViewById(2131428635);
		Spinner spinner = rootView.findViewById(2131428634);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getContext(),
				2130903119, 2131624154);
		adapter.setDropDownViewResource(2131624155);
		spinner.setAdapter(adapter);
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
				// The unit systems differ only in the arrays for positions 2 and 4; positions 1
				// and 3 use the same arrays in both branches.
				if (SpeedWarningDlg.this.milesUnits) {
					if (pos == 0) {
						// Position 0 corresponds to "exact" and hides the radio group.
						group.setVisibility(View.GONE);
					}
					else if (pos == 1) {
						// Every visible position fills the same three buttons in the same order,
						// so each array needs at least three entries.
						String[] percs = getContext().getResources().getStringArray(2130903116);
						((RadioButton)rootView.findViewById(2131428638)).setText(percs[0]);
						((RadioButton)rootView.findViewById(2131428636)).setText(percs[1]);
						((RadioButton)rootView.findViewById(2131428637)).setText(percs[2]);
						group.setVisibility(View.VISIBLE);
					}
					else if (pos == 2) {
						String[] speeds = getContext().getResources().getStringArray(2130903112);
						((RadioButton)rootView.findViewById(2131428638)).setText(speeds[0]);
						((RadioButton)rootView.findViewById(2131428636)).setText(speeds[1]);
						((RadioButton)rootView.findViewById(2131428637)).setText(speeds[2]);
						group.setVisibility(View.VISIBLE);
					}
					else if (pos == 3) {
						String[] percs = getContext().getResources().getStringArray(2130903115);
						((RadioButton)rootView.findViewById(2131428638)).setText(percs[0]);
						((RadioButton)rootView.findViewById(2131428636)).setText(percs[1]);
						((RadioButton)rootView.findViewById(2131428637)).setText(percs[2]);
						group.setVisibility(View.VISIBLE);
					}
					else if (pos == 4) {
						String[] percs = getContext().getResources().getStringArray(2130903111);
						((RadioButton)rootView.findViewById(2131428638)).setText(percs[0]);
						((RadioButton)rootView.findViewById(2131428636)).setText(percs[1]);
						((RadioButton)rootView.findViewById(2131428637)).setText(percs[2]);
						group.setVisibility(View.VISIBLE);
					}
				}
				else {
					if (pos == 0) {
						group.setVisibility(View.GONE);
					}
					else if (pos == 1) {
						String[] percs = getContext().getResources().getStringArray(2130903116);
						((RadioButton)rootView.findViewById(2131428638)).setText(percs[0]);
						((RadioButton)rootView.findViewById(2131428636)).setText(percs[1]);
						((RadioButton)rootView.findViewById(2131428637)).setText(percs[2]);
						group.setVisibility(View.VISIBLE);
					}
					else if (pos == 2) {
						String[] speeds = getContext().getResources().getStringArray(2130903114);
						((RadioButton)rootView.findViewById(2131428638)).setText(speeds[0]);
						((RadioButton)rootView.findViewById(2131428636)).setText(speeds[1]);
						((RadioButton)rootView.findViewById(2131428637)).setText(speeds[2]);
						group.setVisibility(View.VISIBLE);
					}
					else if (pos == 3) {
						String[] percs = getContext().getResources().getStringArray(2130903115);
						((RadioButton)rootView.findViewById(2131428638)).setText(percs[0]);
						((RadioButton)rootView.findViewById(2131428636)).setText(percs[1]);
						((RadioButton)rootView.findViewById(2131428637)).setText(percs[2]);
						group.setVisibility(View.VISIBLE);
					}
					else if (pos == 4) {
						String[] percs = getContext().getResources().getStringArray(2130903113);
						((RadioButton)rootView.findViewById(2131428638)).setText(percs[0]);
						((RadioButton)rootView.findViewById(2131428636)).setText(percs[1]);
						((RadioButton)rootView.findViewById(2131428637)).setText(percs[2]);
						group.setVisibility(View.VISIBLE);
					}
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
		});

		// Spinner positions follow the type names: exact 0, absolute 2, percentual_below 3,
		// absolute_below 4, and percentual or any unknown type 1.
		if (type.equals("exact")) spinner.setSelection(0);
		else if (type.equals("absolute")) spinner.setSelection(2);
		else if (type.equals("percentual_below")) spinner.setSelection(3);
		else if (type.equals("absolute_below")) spinner.setSelection(4);
		else spinner.setSelection(1);

		if (!milesUnits) {
			if (type.equals("absolute") || type.equals("absolute_below")) {
				// convert the stored speed to miles and snap it to the nearest of 5, 10 and 20
				int miles = (int)Math.round((double)value / 1.6093);
				int d5 = Math.abs(miles - 5);
				int d10 = Math.abs(miles - 10);
				int d20 = Math.abs(miles - 20);
				if (d5 < Math.min(d10, d20)) value = 5;
				else if (d10 < d20) value = 10;
				else value = 20;
			}
		}

		// select radio button according to preference value
		if (value == 5) group.check(2131428638);
		else if (value == 20) group.check(2131428637);
		else group.check(2131428636);

		// Title, icon, view and button are all set before super.onCreate, which builds the dialog
		// content from them.
		setTitle(getContext().getResources().getString(2132018828));
		setIcon(2131230989);
		setView(rootView);
		setButton(DialogInterface.BUTTON_POSITIVE, getContext().getResources().getString(android.R.string.ok),
				new DialogButtonListener(this, 10));

		super.onCreate(state);
	}
}
