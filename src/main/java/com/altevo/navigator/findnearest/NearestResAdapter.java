package com.altevo.navigator.findnearest;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.util.Linkify;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.altevo.navigator.FileDriver;
import com.altevo.navigator.R;

import java.util.Vector;
import java.io.ByteArrayInputStream;

/**
 * Backs the result list. Each result's checked state drives the fragment's multi-item actions.
 */
public class NearestResAdapter extends BaseAdapter
{
	/* part of internal viewer holder pattern optimization */
    static class ViewHolder
    {
        public TextView mCaption;
        public TextView mDetails;
        public TextView mDistance;
        public CheckBox mCheckbox;
        public ImageView mIcon;
    }

    private Vector<NearestResult> mItems = null;
	private final Activity mContext;

    private boolean mAutodetectUrl;
    /**
     * mDetail and mAutodetectUrl are applied only when a row is inflated. Changing them later
     * affects only newly inflated rows.
     */
    private boolean mDetail;
    private boolean m_wantCheckboxes;

    public NearestResAdapter(Activity context, boolean autodetectUrl)
    {
		mContext = context;
		mAutodetectUrl = autodetectUrl;
        mDetail = false;
    }

    /**
     * Sets detail mode. When detailed mode is set full record is shown
     * 
     * @param detail state
     */
    public void setDetailed(boolean detail)
    {
        mDetail = detail;
    }

    @Override
	public View getView(int position /* of list */, View rowView /* row view */, ViewGroup parent)
    {
		ViewHolder viewHolder;

		/* reuse views already allocated and in the cache */
		if (rowView == null)
		{
			rowView = mContext.getLayoutInflater().inflate(R.layout.lv_search_item, null, true);

			/* configure view holder */
            viewHolder = new ViewHolder();
            viewHolder.mCaption = (TextView)rowView.findViewById(R.id.caption);

            viewHolder.mDetails = (TextView) rowView.findViewById(R.id.details);
            // Details are capped at 3 lines unless detailed mode is set.
            if (mDetail == false)
            	viewHolder.mDetails.setMaxLines(3);

            /* see android documentation on autolink field */
            if (mAutodetectUrl)
            	viewHolder.mDetails.setAutoLinkMask(Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS);

            viewHolder.mIcon = (ImageView)rowView.findViewById(R.id.icon);
            viewHolder.mDistance = (TextView)rowView.findViewById(R.id.distance);
            viewHolder.mCheckbox = (CheckBox)rowView.findViewById(R.id.checkBox);
            rowView.setTag(viewHolder);
		}
		else
		{
       		viewHolder = (ViewHolder) rowView.getTag();
		}

    	NearestResult item = mItems.get(position);

		viewHolder.mCaption.setText(checkNameForId(item.mName));
        viewHolder.mDetails.setText(item.mDetails);

        // Icon, distance and checkbox each set visibility in both branches because rows are
        // recycled between items.
        if (item.mIcoPath.length() > 0)
        {
			viewHolder.mIcon.setVisibility(View.VISIBLE);
			ByteArrayInputStream is = new ByteArrayInputStream(FileDriver.getInstance().read(item.mIcoPath));
			Drawable icon = Drawable.createFromStream(is, item.mIcoPath);
			viewHolder.mIcon.setImageDrawable(icon);
        }
        else
        {
			viewHolder.mIcon.setVisibility(View.GONE);
        }

        if (item.mDistance.length() > 0)
        {
			viewHolder.mDistance.setVisibility(View.VISIBLE);
            Drawable bmpReachable = null;
            // A null drawable clears the reachable icon a recycled row may still show.
            if (item.mReachable)
            	bmpReachable = mContext.getResources().getDrawable(R.drawable.ic_lv_nearest_reachable_by_car);
        	viewHolder.mDistance.setCompoundDrawablesWithIntrinsicBounds(null, null, bmpReachable, null);
        	viewHolder.mDistance.setText(item.mDistance);
        }
        else
        {
			viewHolder.mDistance.setVisibility(View.GONE);
        }

        if (m_wantCheckboxes)
        {
        	viewHolder.mCheckbox.setVisibility(View.VISIBLE);
	        viewHolder.mCheckbox.setChecked(item.mChecked);	  
	        // A new listener bound to this position is set on every bind, so a recycled checkbox
	        // writes to the current item.
	        viewHolder.mCheckbox.setOnClickListener(new CheckChangeListener(position));
        }
        else
        {
        	viewHolder.mCheckbox.setVisibility(View.GONE);
        }

        return rowView;
    }
    
    /**
     * Special additional handling for points that don't have names.
     * If the name contains ID keyword it means that the name is just POI id
     * and so we add pre-defined string before the ID.
     * 
     * @param name is POI name to be processed...
     * @return name which may be changed with added prefix
     */
    private String checkNameForId(String name)
    {
    	// Any name containing "ID=" gets the prefix. For example, "ID=123" becomes the noname
    	// string followed by " (ID=123)".
    	if (name.contains("ID="))
    	{
    		name = mContext.getString(R.string.nearest_noname) + " (" + name + ")";
    	}
    	return name;
    }

	/**
	 * Fills list using items
	 * 
	 * @param items is vector with nearest results
	 * @param wantCheckboxes provides information whether checkbox for each item in list will 
	 * be shown
	 */
    public void setItems(Vector<NearestResult> items, boolean wantCheckboxes)
    {
    	m_wantCheckboxes = wantCheckboxes;
        mItems = items;
        notifyDataSetChanged();
    }
    
    /**
     * Returns array containing indexes of checked items
     * 
     * @return array containing indexes of checked items, null if there are no items,
     * size of 0 when no item is checked
     */
    public int[] getCheckedItemsIndexes()
    {
    	// Returns null when no items were set, and an empty array when nothing is checked.
    	int result[] = null;
    	
    	if (mItems != null)
    	{
    		// For example, five items with indexes 1 and 3 checked give [1, 3].
    		int resTmp[] = new int[mItems.size()];
    		int counter = 0;
    		int iter = 0;
    		
    		for (NearestResult item : mItems)
    		{
    			if (item.mChecked)
    			{
    				resTmp[counter] = iter;
    				counter++;
    			}
    			iter++;    			
    		}
    		
    		if (counter > 0)
    		{
    			result = new int[counter];
    			System.arraycopy(resTmp, 0, result, 0, counter);
    		}
    		else
    			result = new int[0];
    	}
    	
    	return result;
    }
    
    /**
     * Sets selection in all items for action
     */
    public void selectAll()
    {
    	// Assumes items were set. mItems is dereferenced without a null check.
    	for (NearestResult item : mItems)
    	{
			item.mChecked = true;
    	}
    	notifyDataSetChanged();
    }

    /**
     * Inverts selection of items for action
     */
    public void toggleSelection()
    {
    	for (NearestResult item : mItems)
    	{
			item.mChecked = !item.mChecked;
    	}

    	/* this is needed for checkbox in each ListView item to be
    	 * changed accordingly at once
    	 */
    	notifyDataSetChanged();
    }

    class CheckChangeListener implements View.OnClickListener
	{
		int mItemIndex;
		
		public CheckChangeListener(int itemIndex)
		{
			mItemIndex = itemIndex;
		}

		@Override
		public void onClick(View buttonView)
		{
			// The checked state lives in NearestResult, not in the view, so it survives row
			// recycling.
			NearestResult item = (NearestResult) getItem(mItemIndex);
			item.mChecked = ((CheckBox)buttonView).isChecked();
		}
	};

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
    	return mItems == null ? 0 : position;
    }
    
    @Override
	public boolean isEmpty()
    {
    	return mItems == null || mItems.size() == 0;
    }
}
