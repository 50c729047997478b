/*
 * Copies the no-trucks switch's checked state into the adapter's shared link parameters on each
 * click, without redrawing any row.
 */
package com.altevo.navigator.linkeditor;

import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

class NoTrucksSwitchClickListener implements View.OnClickListener {
   public final LinkParamsAdapter adapter;
   
	public NoTrucksSwitchClickListener(LinkParamsAdapter t) {
		adapter = t;
   }
	
	@Override
	public void onClick(View v) {
		SwitchCompat checkbox = (SwitchCompat)v;
		adapter.params.allowNoTrucks = checkbox.isChecked();
	}
}
