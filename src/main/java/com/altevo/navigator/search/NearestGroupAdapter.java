/*
 * Supplies list rows for nearest groups from a Vector of NearestGroup items that callers assign
 * directly, showing each item's title and an icon only when one is named. Inflated rows are
 * reused, with their child views cached in a ViewHolder stored as the row's tag.
 */
package com.altevo.navigator.search;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.altevo.navigator.R;
import com.altevo.navigator.scheme_editor.Util;

import java.util.Vector;

/**
 * Nearest group adapter
 * Inflates view
 */

public class NearestGroupAdapter extends BaseAdapter
{
	public final Activity context;
	/**
	 * Callers may leave this null, and the count, item, id and isEmpty methods then treat the list
	 * as empty.
	 */
	public Vector items = null;
	
	public NearestGroupAdapter(FragmentActivity context)
	{
		super();
		this.context = context;
	}

	@Override
	public int getCount()
	{
		if (items == null)
			return 0;
		else
			return items.size();
	}

	@Override
	public Object getItem(int position)
	{
		if (items == null)
			return null;
		else
			return items.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		if (items == null)
			return 0;
		else
			return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder viewHolder;
		// Elements must be NearestGroup. The list only asks for positions below getCount, so items
		// is non-null here.
		NearestGroup item = (NearestGroup)items.elementAt(position);
		
		if (convertView == null) {
			convertView = context.getLayoutInflater().inflate(R.layout.row_nearest_group, null, true);
			viewHolder = new ViewHolder();
			viewHolder.title = (TextView)convertView.findViewById(R.id.text1);
			viewHolder.icon = (ImageView)convertView.findViewById(R.id.icon);
			convertView.setTag(viewHolder);
			// The view with id all is hidden once, at inflation, and reused rows keep that state.
			convertView.findViewById(R.id.all).setVisibility(View.GONE);
		}
		else 
			viewHolder = (ViewHolder)convertView.getTag();

		// Visibility is set in both branches because a reused row may still show the icon from the
		// item it last displayed.
		if (item.icon.length() > 0) {
			viewHolder.icon.setVisibility(View.VISIBLE);
			Drawable id = Util.loadIcon(context, item.icon);
			viewHolder.icon.setImageDrawable(id);
		}
		else {
			viewHolder.icon.setVisibility(View.GONE);
		}
		
		viewHolder.title.setText(item.title);
		
		return convertView;
	}
	
	@Override
	public boolean isEmpty()
	{
		if (items == null)
			return true;
		else
			return (items.size() == 0);
	}
	
	/**
	 * Holds the row's child views so reused rows skip repeated findViewById lookups.
	 */
	public static class ViewHolder {
		public TextView title;
		public ImageView icon;
	}	
}
