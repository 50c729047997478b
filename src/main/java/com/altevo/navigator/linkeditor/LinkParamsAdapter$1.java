package com.altevo.navigator.linkeditor;

import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

/**
 * Click handler for the HAZMAT switch; it copies the switch state into params.allowHazmat.
 */
class LinkParamsAdapter$1 implements View.OnClickListener {
   public final LinkParamsAdapter adapter;
   
	public LinkParamsAdapter$1(LinkParamsAdapter t) {
	   adapter = t;
   }
	
	@Override
	public void onClick(View v) {
		SwitchCompat checkbox = (SwitchCompat)v;
		adapter.params.allowHazmat = checkbox.isChecked();
	}
}
