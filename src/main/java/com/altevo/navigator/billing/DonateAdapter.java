/*
 * Supplies drop-down rows for a list of strings, inflating a spinner item layout and writing each
 * string into its text view.
 */
package com.altevo.navigator.billing;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.altevo.navigator.R;

import java.util.ArrayList;
import java.util.List;

public class DonateAdapter extends ArrayAdapter<String> {

	private ArrayList<String	> mData;
	private Activity			mActivity;

	public DonateAdapter(Activity context, int textViewResourceId, List<String> objects){
		super(context, textViewResourceId, objects);

		mActivity = context;
		// The cast needs the passed list to be an ArrayList; any other List implementation throws
		// ClassCastException here.
		mData = (ArrayList<String>)objects;
	}

    @Override
    public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
		// Inflates a new row only when no recycled view is offered.
		if (cnvtView == null){
			cnvtView = mActivity.getLayoutInflater().inflate(R.layout.lv_spinner_item, prnt, false);
		}

		String item = mData.get(position);

		if (item != null){
			TextView textView = (TextView)cnvtView.findViewById(R.id.spinner_list_item_text);

			if (textView != null){
				textView.setText(item);
			}
		}

		return(cnvtView);
	}

}
