/*
 * Feeds CenterItem rows to a ListView, inflating one of three layouts by item type: address rows
 * with caption and text, history rows with three lines, and divider rows with a caption.
 * getItemViewType and getViewTypeCount keep recycled rows matched to their layout, and isEnabled
 * keeps dividers from being clicked.
 */
package com.altevo.navigator.searchcenter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.altevo.navigator.R;

import java.util.ArrayList;

public class SearchCenterAdapter extends BaseAdapter
{
	private ArrayList<CenterItem> mItems = new ArrayList<CenterItem>();
	private final LayoutInflater mLInflater;

	public SearchCenterAdapter(LayoutInflater inflater)
	{
		this.mLInflater = inflater;
	}
	
	public void setItems(ArrayList<CenterItem> items)
	{
		// Keeps the given list itself rather than a copy, then asks the list view to redraw.
		mItems = items;
		this.notifyDataSetChanged();
	}

	public CenterItem getCenterItem(int position)
	{
		return mItems.get(position);
	}

	@Override
	public View getView(int position, View rowView, ViewGroup parent) 
	{
		CenterItem item = mItems.get(position);
		if (item != null)
		{
			if (item.mType == CenterItem.ItemType.ADDRESS)
			{
				// Reusing rowView works because the list only passes back a row of the same view
				// type, from getItemViewType.
				if (rowView == null)
					rowView = mLInflater.inflate(R.layout.lv_searchcenter_addressline, null, true);
				
				TextView caption = (TextView) rowView.findViewById(R.id.caption);
				caption.setText(item.mCaption);
			
				TextView text = (TextView) rowView.findViewById(R.id.text);
				text.setText(item.mText);
			}
			else if (item.mType == CenterItem.ItemType.HISTORY)
			{
				if (rowView == null)
					rowView = mLInflater.inflate(R.layout.lv_searchcenter_historyline, null, true);
				
				TextView line1 = (TextView) rowView.findViewById(R.id.line1);
				line1.setText(item.mCaption);
			
				TextView line2 = (TextView) rowView.findViewById(R.id.line2);
				line2.setText(item.mText);
			
				TextView line3 = (TextView) rowView.findViewById(R.id.line3);
				line3.setText(item.mLastLine);
			}	
			else if (item.mType == CenterItem.ItemType.DIVIDER)
			{
				if (rowView == null)
					rowView = mLInflater.inflate(R.layout.lv_divider, null, true);
				
				TextView caption = (TextView) rowView.findViewById(R.id.caption);
				caption.setText(item.mCaption);
			}
		}
		return rowView;
	}

	@Override
	public int getItemViewType(int position) 
	{
		CenterItem item = (CenterItem) getItem(position);
		switch (item.mType)
		{
			case ADDRESS:
				return 0;
			case HISTORY:
				return 1;
			case DIVIDER:
				return 2;
			default:
				return super.getItemViewType(position);
		}
	}

	@Override
	public int getViewTypeCount()
	{
		// Must cover every value getItemViewType returns: 0, 1 and 2.
		return 3;		// View types are: 0 - ADDRESS_VT, 1 - HISTORY_VT, 2 - DIVIDER_VT
	}

	@Override
	public boolean hasStableIds()
	{
		return false;
	}

	@Override
	public boolean areAllItemsEnabled()
    {
		// Returning false makes the list ask isEnabled for each row, which is what disables
		// divider rows.
		return false;
	}

	@Override
	public boolean isEnabled(int position) 
	{
		CenterItem item = mItems.get(position);
		return item.mType != CenterItem.ItemType.DIVIDER;
	}

	@Override
	public int getCount()
	{
		return mItems.size();
	}

	@Override
	public Object getItem(int position) 
	{
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		// Ids are just positions, in line with hasStableIds returning false, so an id does not
		// follow an item across setItems.
		return (long) position;
	}
}
