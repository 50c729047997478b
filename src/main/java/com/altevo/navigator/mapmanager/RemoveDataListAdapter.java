/*
 * Shows each RegionAction as a checkbox row with its formatted size, and the checkbox state
 * mirrors whether the action is marked for removal. Toggling a row goes through
 * ItemCheckedListener, and setAllSelected marks or clears every item. Both end with
 * notifyDataSetChanged, so the rows are rebuilt from the model.
 */
package com.altevo.navigator.mapmanager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.altevo.navigator.R;
import com.altevo.navigator.mapmanager.region.RegionAction;
import com.altevo.navigator.utils.Format;

import java.util.List;

public class RemoveDataListAdapter extends ArrayAdapter<RegionAction>
{

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		RegionAction action = getItem(position);

		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A fresh row is inflated on every call, and convertView is not reused.
		View rowView = inflater.inflate(R.layout.remove_entry, parent, false);
		CheckBox cbxStart = (CheckBox)rowView.findViewById(R.id.remove_item_checkbox);
		TextView tvSize = (TextView)rowView.findViewById(R.id.remove_item_size);

		Button disk = (Button)rowView.findViewById(R.id.remove_item_disk);
		TextView tvDisk = (TextView)rowView.findViewById(R.id.remove_item_disk_text);

		cbxStart.setText(action.name);
		cbxStart.setChecked(action.needsRemoval());
		tvSize.setText(Format.formatSize(false, action.size));
		
		// hide the disk controls when the layout has them
		if (disk != null && tvDisk != null)
		{
			disk.setVisibility(View.GONE);
			tvDisk.setVisibility(View.GONE);
		}
		// The listener is attached after setChecked, so setting the initial state on the new row
		// does not fire it and write back to the model.
		cbxStart.setOnCheckedChangeListener(new ItemCheckedListener(this, position));
		return rowView;
	}

	public RemoveDataListAdapter(Context context, int resource, List objects)
	{
		super(context, resource, objects);
	}

	public final void setAllSelected(boolean selected)
	{
		for (int i = 0; i < getCount(); i++)
		{
			RegionAction action = (RegionAction)getItem(i);
			RegionAction.ActionType type = RegionAction.ActionType.ACTION_REMOVE;
			if (selected)
				action.setAction(type, true);
			else
				action.cancelAction(type);
		}
		// One notification after the loop redraws the rows once rather than once per item.
		this.notifyDataSetChanged();
	}
}
