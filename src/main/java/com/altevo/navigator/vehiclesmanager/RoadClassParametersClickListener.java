/*
 * When the dialog has a listener, builds a RoadClassParameters from the limit and distance pickers
 * (each converted to int), the enabled switch and the percent picker. It stores them in the
 * adapter's vehicles profile under the adapter's road class, saves the profile and refreshes the
 * list.
 */
package com.altevo.navigator.vehiclesmanager;

import android.content.DialogInterface;

import com.altevo.navigator.Core;

public final class RoadClassParametersClickListener implements DialogInterface.OnClickListener
{
	public final RoadClassParametersDialog dialog;

	public RoadClassParametersClickListener( RoadClassParametersDialog dialog )
	{
		this.dialog = dialog;
	}

	@Override
	public final void onClick( DialogInterface dialogInterface, int which )
	{
		RoadClassParametersDialog.onButtonPressed buttonPressed;      // interface with callback to set data of selected object

		int balloon = RoadClassParametersDialog.DEFAULT_VALUE;

		// apply the selected values to the adapter's profile and save it
		buttonPressed = this.dialog.listener;
		if ( buttonPressed != null )
		{
			// Each picker value is joined to the unit label as one string before conversion, and
			// the converted result is truncated to int.
			RoadClassParameters c = new RoadClassParameters( ( int ) Core.convertValue( 3, this.dialog.limitPicker.getValue( ) + this.dialog.unitLabel ),
				( int ) Core.convertValue( 3, this.dialog.distancePicker.getValue( ) + this.dialog.unitLabel ),
				this.dialog.enabledSwitch.isChecked( ), this.dialog.percentPicker.getValue( ) );

			// The cast requires the dialog's listener to be a RoadRestrictionsAdapter$5, whose
			// adapter field supplies the profile and road class.
			RoadRestrictionsAdapter adapter = ( ( RoadRestrictionsAdapter$5 ) buttonPressed ).adapter;
			VehiclesProfile profile = adapter.vehiclesProfile;
			profile.setRoadClassParameters( adapter.roadClass, c );
			profile.saveProfile( );
			adapter.notifyDataSetChanged( );
		}
	}
}
