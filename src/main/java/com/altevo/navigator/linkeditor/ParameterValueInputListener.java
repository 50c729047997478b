/*
 * Receives the input box's result for a truck-parameter row. A non-zero value is written into the
 * adapter's params, while 0 keeps the old value. Both an entry and a cancel refresh the list, so a
 * switch turned on without a value goes back to off.
 */
package com.altevo.navigator.linkeditor;

import com.altevo.navigator.vehiclesmanager.ValuesWithUnitsInputBox;
import com.altevo.navigator.vehiclesmanager.VehiclesProfile;

class ParameterValueInputListener implements ValuesWithUnitsInputBox.onButtonPressed {
   public final LinkParamsAdapter adapter;
   
   public ParameterValueInputListener(LinkParamsAdapter t) {
	   adapter = t;
   }
	
    @Override
	public void onValueEntered(VehiclesProfile.TruckParameterType type, double value) {						
		if (value != 0)
			adapter.setParameterValue(type, value);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onCancelled() {	
		adapter.notifyDataSetChanged();
	}					
}
