/*
 * Supplies the rows of a list of groups or types: each row shows the item's name and, when it has
 * an icon path, an icon read through FileDriver and decoded into a drawable. setItems replaces the
 * whole list at once and notifies the list view; before it is called the adapter reports zero
 * items and is empty. The shared row layout also holds details, distance and checkbox views, which
 * this adapter hides.
 */
package com.altevo.navigator.findnearest;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.altevo.navigator.FileDriver;
import com.altevo.navigator.R;

import java.io.ByteArrayInputStream;
import java.util.Vector;

public class NearestGroupAdapter extends BaseAdapter
{
	/* part of internal viewer holder pattern optimization */
    static class ViewHolder
    {
        public TextView mCaption;
        public ImageView mIcon;
    }

    /**
     * Stays null until setItems is called. getCount, getItem, getItemId and isEmpty treat null as
     * no items, but getView does not check for it.
     */
    private Vector<NearestGroup> mItems = null;
	private final Activity mContext;

    public NearestGroupAdapter(Activity context)
    {
		mContext = context;
    }

    @Override
	public View getView(int position /* of list */, View rowView /* row view */, ViewGroup parent)
    {
    	NearestGroup item = mItems.get(position);
		ViewHolder viewHolder;

		/* reuse views already allocated and in the cache */
		if (rowView == null)
		{
			rowView = mContext.getLayoutInflater().inflate(R.layout.lv_search_item, null, true);

			/* configure view holder */
            viewHolder = new ViewHolder();
            viewHolder.mCaption = (TextView)rowView.findViewById(R.id.caption);
			viewHolder.mIcon = (ImageView)rowView.findViewById(R.id.icon);
			rowView.setTag(viewHolder);

			// These views are hidden only when a row is first inflated; a recycled row already has
			// them hidden.
			rowView.findViewById(R.id.details).setVisibility(View.GONE);
			rowView.findViewById(R.id.distance).setVisibility(View.GONE);
			rowView.findViewById(R.id.checkBox).setVisibility(View.GONE);
		}
		else
		{
       		viewHolder = (ViewHolder) rowView.getTag();
		}

		// An empty path means no icon. The icon is read and decoded again on every bind. Hiding
		// the view in the else branch keeps a recycled row from showing the previous item's icon.
		if (item.mIcoPath.length() > 0)
        {
			viewHolder.mIcon.setVisibility(View.VISIBLE);
			ByteArrayInputStream is = new ByteArrayInputStream(FileDriver.getInstance().read(item.mIcoPath));
			Drawable icon = Drawable.createFromStream(is, item.mIcoPath);
			viewHolder.mIcon.setImageDrawable(icon);
        }
        else
			viewHolder.mIcon.setVisibility(View.GONE);

		viewHolder.mCaption.setText(item.mName);
		
        return rowView;
    }

	/**
	 * Fills list using items
	 * 
	 * @param items is vector with nearest groups
	 */
    public void setItems(Vector<NearestGroup> items)
    {
    	mItems = items;
    	this.notifyDataSetChanged();
    }

    @Override
	public int getCount()
    {
        return mItems == null ? 0 : mItems.size();
    }

    @Override
	public Object getItem(int position)
    {
        return mItems == null ? null : mItems.get(position);
    }

    @Override
	public long getItemId(int position)
    {
    	// The row position serves as the item id.
    	return mItems == null ? 0 : position;
    }
    
    @Override
	public boolean isEmpty()
    {
    	return mItems == null || mItems.size() == 0;
    }
}
