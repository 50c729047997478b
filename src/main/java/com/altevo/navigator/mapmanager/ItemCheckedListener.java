/*
 * Reacts to a row checkbox in the removal list by marking or clearing ACTION_REMOVE on the
 * RegionAction at its fixed position, then asks the adapter to rebuild its rows from the changed
 * model.
 */
package com.altevo.navigator.mapmanager;

import android.widget.CompoundButton;

import com.altevo.navigator.mapmanager.region.RegionAction;

class ItemCheckedListener implements CompoundButton.OnCheckedChangeListener
{
	public final int position;
	public final RemoveDataListAdapter adapter;

	public ItemCheckedListener(RemoveDataListAdapter _adapter, int _position)
	{
		adapter = _adapter;
		position = _position;
	}

	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		RegionAction item = (RegionAction)adapter.getItem(position);

		RegionAction.ActionType type = RegionAction.ActionType.ACTION_REMOVE;
		if (isChecked)
			item.setAction(type, true);
		else
			item.cancelAction(type);

		adapter.notifyDataSetChanged();
	}
}
