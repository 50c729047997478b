/*
 * Copies the hazmat switch's checked state into the adapter's shared link parameters on each
 * click, without redrawing any row.
 */
package com.altevo.navigator.linkeditor;

import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

class HazmatSwitchClickListener implements View.OnClickListener {
   public final LinkParamsAdapter adapter;
   
	public HazmatSwitchClickListener(LinkParamsAdapter t) {
	   adapter = t;
   }
	
	@Override
	public void onClick(View v) {
		SwitchCompat checkbox = (SwitchCompat)v;
		adapter.params.allowHazmat = checkbox.isChecked();
	}
}
