/*
 * Adapter that shows a list of android.location.Address results as rows of up to three address
 * lines plus a distance label. setData swaps in a new list and triggers a redraw. getCount,
 * getItem and isEmpty treat a null list as empty. getView reuses rows through a ViewHolder kept in
 * each row's tag.
 */
package com.altevo.navigator.searchcenter;

import android.app.Activity;
import android.content.SharedPreferences;
import android.location.Address;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.altevo.navigator.R;

import java.util.List;

public class SearchCenterGoogleFragmentAdapter extends BaseAdapter
{
	/**
	 * The hosting activity, used to inflate rows and to read the default shared preferences.
	 */
	private Activity mContext = null; 
	
	private List<Address> mItems = null; // this is where we will store the list of addresses
	
	
/**
 * Constructor - Takes the context to allow the Adapter to
 * inflate the Layout when needed.
 */
	public SearchCenterGoogleFragmentAdapter(Activity context)
	{
		super();
		
		// Take the context passed in and store it locally
		mContext = context;
	}
	
	
	@Override
	public boolean isEmpty()
	{
		return ((null == mItems) || (0 == mItems.size()));
	}
	
	
	@Override
	public int getCount()
	{
		return ((null == mItems) ? 0 : mItems.size());
	}

	
	@Override
	public Object getItem(int position)
	{
		return ((null == mItems) ? null : mItems.get(position));
	}


	@Override
	public long getItemId(int position)
	{
		// Row ids are just positions, so the same id can name a different address after setData
		// replaces the list.
		return position;
	}
	
	
	@Override
	public View getView(int position, View rowView, ViewGroup parent)
	{
        ViewHolder holder = null;
        
    	// First let's verify the passed rowView is not null
        if (rowView == null)
        {
        	// Inflating with no parent root returns an unattached row. The three line fields and
        	// the distance field are then looked up once and cached in the holder.
        	rowView = mContext.getLayoutInflater().inflate(R.layout.lv_google_address, null, true);

        	holder = new ViewHolder();

        	holder.mL1 = (TextView)rowView.findViewById(R.id.l1);
        	holder.mL2 = (TextView)rowView.findViewById(R.id.l2);
        	holder.mL3 = (TextView)rowView.findViewById(R.id.l3);
        	holder.mDistance = (TextView)rowView.findViewById(R.id.distance);

            rowView.setTag(holder);
        }
        else
            holder = (ViewHolder)rowView.getTag();
	         
    	// getView is only asked for positions below getCount, which is 0 while the list is null,
    	// so a list is present here.
    	Address address = mItems.get(position);
        int maxl = address.getMaxAddressLineIndex();
   		holder.mL1.setText(address.getAddressLine(0));

   		// the feature name carries the distance value
   		if(address.getFeatureName() != null) {
 	        // The feature name is shown as a number with a unit suffix. The unit preference
 	        // defaults to "1", meaning metric, so a feature name of "2.5" displays as "2.5km", and
 	        // with any other preference value as "2.5mls".
 	        SharedPreferences ssp = PreferenceManager.getDefaultSharedPreferences(mContext);
	        boolean bMetric = (ssp.getString(mContext.getString(R.string.cfg_app_unitsystem), "1").equals("1"));

   			holder.mDistance.setText(address.getFeatureName()+(bMetric ? "km" : "mls"));
   		} else {
   			holder.mDistance.setText("");
   		}
   		
   		// maxl is the highest address-line index. At 0 only the first line shows, at 1 the second
   		// is added, and at 2 or more the third is added. Unused lines are set to GONE so a
   		// recycled row does not keep stale text.
   		if(maxl > 0) {
   			holder.mL2.setVisibility(View.VISIBLE);
   			holder.mL2.setText(address.getAddressLine(1));
   			if(maxl > 1) {
   				holder.mL3.setVisibility(View.VISIBLE);
   				holder.mL3.setText(address.getAddressLine(2));
   			} else {
   				holder.mL3.setVisibility(View.GONE);
   			}
   		} else {
   			holder.mL2.setVisibility(View.GONE);
   			holder.mL3.setVisibility(View.GONE);
   		}   		
   		
		if(maxl >= 2) {
			holder.mL3.setText(address.getAddressLine(2));
   		}
   		
        return rowView;
	}
	
	
	static class ViewHolder
	{
	  TextView mL1;
	  TextView mL2;
	  TextView mL3;
	  TextView mDistance;
	}	
	
	
    public void setData(List<Address> data)
    {
    	mItems = data;

    	notifyDataSetChanged();
    }	
}
