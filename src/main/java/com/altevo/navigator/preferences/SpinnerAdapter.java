/*
 * Backs a spinner whose rows show a label with an optional icon, looked up through a parallel
 * array of keys, and uses the same row for both the closed spinner and its drop-down list.
 */
package com.altevo.navigator.preferences;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class SpinnerAdapter extends ArrayAdapter<String> {

	public final String[] keys;

	/**
	 * Keys without an entry here get their icon view hidden.
	 */
	public static final Map iconByKey = new HashMap<String, Integer>() {
		{
			put("sound_cs-beat", 2131231641);
		}
	};


	public SpinnerAdapter(Context ctx, String[] labels, String[] keys) {
		super(ctx, 2131624154, labels);
		this.keys = keys;
	}


	@Override
	public final View getDropDownView(int position, View convertView, ViewGroup parent) {
		return getView(position, convertView, parent);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		final LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// A fresh row is inflated on every call, and convertView is not reused.
		View view = inflater.inflate(2131624112, parent, false);

		String item = getItem(position);
		// keys must be at least as long as labels, since position indexes both arrays.
		String key = keys[position];

		// An empty label returns the inflated row as is, with no icon or text set.
		if (item.length() > 0) {
			ImageView iconView = view.findViewById(2131427992);
			if (iconByKey.containsKey(key)) {
				int iconId = (int)iconByKey.get(key);
				iconView.setImageResource(iconId);
			}
			else {
				iconView.setVisibility(View.GONE);
			}

			((TextView)view.findViewById(2131427993)).setText(item);
		}

		return view;
	}
}
