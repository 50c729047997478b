/*
 * Adapts a list of strings for a spinner. The closed view keeps ArrayAdapter's default rendering
 * with the given resource. Each drop-down row is inflated from lv_spinner_item, or reused, and
 * filled from the same list.
 */
package com.altevo.navigator.map;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.altevo.navigator.R;

import java.util.ArrayList;
import java.util.List;

public class DonateAdapter extends ArrayAdapter<String> {
	private Activity mact;
	private ArrayList<String>data;

	public DonateAdapter(Activity act, 
			int resource,
			List<String> rows) {
		super(act, resource, rows);
		mact = act;
		// The caller must pass an ArrayList, because any other List implementation throws
		// ClassCastException at this cast.
		data = (ArrayList<String>)rows;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return super.getView(position, convertView, parent);
	}
	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		View row=convertView; 

		// Only a missing recycled row is inflated, so scrolling reuses existing row views.
		if(row==null) {
			LayoutInflater li=mact.getLayoutInflater();
			row=li.inflate(R.layout.lv_spinner_item, parent, false);
		}	
		String rowItem=data.get(position);
		if (rowItem != null) {
			TextView td = (TextView) row.findViewById(R.id.spinner_list_item_text);
			if (td != null) {
				td.setText(rowItem);
			}
		}
		return row;
	}

}
