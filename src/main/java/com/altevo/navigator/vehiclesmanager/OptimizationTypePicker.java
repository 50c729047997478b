/*
 * Shows a single-choice dialog of three optimization modes, preselects the row that matches the
 * given mode, and reports the tapped row to the listener as a mode before closing. The dialog is
 * shown from the constructor, so creating the object is enough.
 */
package com.altevo.navigator.vehiclesmanager;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

public class OptimizationTypePicker {

	public final onButtonPressed listener;
	public OptimizationTypePicker(Context context, VehiclesProfile.OptimizationMode oMode, onButtonPressed listener){
		this.listener = listener;
		int selection;
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(context.getResources().getText(2132019382));

		// preselect the item matching the current mode
		selection = switch (oMode.ordinal()) {
			// Two ordinals map to row 2 and two to row 1. For example, a mode with ordinal 5
			// preselects row 1, and any ordinal not listed falls to row 0.
			case 3, 6 -> 2;
			case 2, 5 -> 1;
			default -> 0;
		};


		DialogInterface.OnClickListener typesClick = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

					// Rows 0, 1 and 2 become shortest, fastest and cheapest. Any other index only
					// closes the dialog.
					if (which == 0) {
						OptimizationTypePicker.this.listener.onModeSelected(VehiclesProfile.OptimizationMode.EOptShortestTransit);
					} else if (which == 1) {
						OptimizationTypePicker.this.listener.onModeSelected(VehiclesProfile.OptimizationMode.EOptFastestTransit);
					}else if (which == 2){
						OptimizationTypePicker.this.listener.onModeSelected(VehiclesProfile.OptimizationMode.EOptCheapestTransit);
					}
				dialog.dismiss();
			}
		};

		builder.setSingleChoiceItems(2130903124, selection, typesClick);
			androidx.appcompat.app.AlertDialog typesDlg = builder.create();
			typesDlg.show();

	}


	public interface onButtonPressed {

		void onModeSelected(VehiclesProfile.OptimizationMode oMode);

	}
}
