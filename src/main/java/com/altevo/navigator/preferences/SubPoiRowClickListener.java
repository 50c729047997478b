/*
 * Lets a tap on a subcategory's name toggle its checkbox, which in turn fires the checkbox's
 * change listener.
 */
package com.altevo.navigator.preferences;

import android.view.View;
import android.widget.CheckBox;

/**
 * Subtype row click listener.
 */
class SubPoiRowClickListener implements View.OnClickListener
{
	public final CheckBox checkBox;

	/**
	 * Constructor.
	 */
	public SubPoiRowClickListener(CheckBox checkBox) {
		this.checkBox = checkBox;
	}

	@Override
	public final void onClick(View v) {
		checkBox.setChecked(!checkBox.isChecked());
	}
}
