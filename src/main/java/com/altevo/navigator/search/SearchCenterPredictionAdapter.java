/*
 * Feeds autocomplete predictions into a list by inflating a fresh row for each position, showing
 * only the title and address, and tinting the matched part of each title. The activity and items
 * fields are public and set from outside. The activity must be set before getView runs, while a
 * null item list just makes the adapter empty.
 */
package com.altevo.navigator.search;

import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.altevo.navigator.R;
import com.altevo.navigator.map.MapActivity;

import java.util.List;

class SearchCenterPredictionAdapter extends BaseAdapter
{
	public FragmentActivity	activity;
	public List				items;

	public static class ViewHolder
	{
		public TextView	titleView;
		public TextView	subtitleView;
	}

	@Override
	public int getCount()
	{
		if (items == null)
			return 0;
		return items.size();
	}

	@Override
	public Object getItem(int position)
	{
		if (items == null)
			return null;
		return items.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = new ViewHolder();
		AutocompleteItem i = (AutocompleteItem)items.get(position);

		LayoutInflater inflater = activity.getLayoutInflater();
		// convertView is not reused, so every call inflates a new row and builds a new holder.
		View row = inflater.inflate(2131624145, null, true);

		holder.titleView = (TextView)row.findViewById(R.id.title);
		holder.subtitleView = (TextView)row.findViewById(R.id.subtitle);
		row.findViewById(R.id.num_divider);
		row.setTag(holder);

		row.findViewById(R.id.detail).setVisibility(View.GONE);
		row.findViewById(R.id.name).setVisibility(View.GONE);
		
		holder.titleView.setCompoundDrawablesWithIntrinsicBounds(null, null,
				null, null);
		if (holder.titleView != null)
		{
			// The SPANNABLE buffer type makes getText return a Spannable, which the highlight step
			// below casts to and edits.
			holder.titleView.setText(i.title, TextView.BufferType.SPANNABLE);
		}

		if (holder.subtitleView != null)
		{
			holder.subtitleView.setText(i.address);
			if (i.address.length() > 0)
				holder.subtitleView.setVisibility(View.VISIBLE);
			else
				holder.subtitleView.setVisibility(View.GONE);
		}
		if (holder.titleView != null)
		{
			// Fill highlighting foreground color
			int posS = i.highlightStart;
			int posE = i.highlightEnd;
			// The span is applied only for a non-empty range inside the title. For "Main Street",
			// start 0 and end 4 colour "Main", while end 20 or start -1 skips the highlight.
			if ((posS >= 0) && (posE > posS) && (posE <= i.title.length()))
			{
				int color = MapActivity.instance
						.resolveThemeColor(2130968980);
				Spannable text = (Spannable)holder.titleView.getText();
				text.setSpan(new ForegroundColorSpan(color), posS, posE, 0);
			}
		}

		return row;
	}
}
