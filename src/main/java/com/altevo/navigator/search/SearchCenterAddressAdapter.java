package com.altevo.navigator.search;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.altevo.navigator.Core;
import com.altevo.navigator.MpfcActivity;
import com.altevo.navigator.R;
import com.altevo.navigator.map.MapActivity;
import com.altevo.navigator.search.engine.SearchEngineBase;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * View adapter used to populate Center results with address information.
 * The class takes current address configuration and converts it to fill search line
 * addresslines with content.
 */

public class SearchCenterAddressAdapter extends BaseAdapter
{
	/**
	 * Views of a single Result line.
	 */
	public static class ViewHolder
	{
		public TextView	detailView;
		public TextView	nameView;
		public TextView	subtitleView;
		public TextView	titleView;
		public View		dividerView;
	}

    /**
     * Shared across all adapter instances and keyed by the icon string from address line 5, so
     * each icon is decoded and scaled at most once per process; entries are never removed.
     */
    public static final HashMap drawableCache = new HashMap();

	/** Pointer to parent activity. */
    public final Activity	activity;

	/** List of addresses provided from geocoder. */
    public List		addresses = null;
    
	/**
	 * Constructor.
	 *
	 * @param act - Parent activity used to construct visual representation of POI
	 */
    public SearchCenterAddressAdapter(FragmentActivity act)
    {
    	activity = act;
    }
    
	/**
	 * Processes list of addresses to fill data shown in search activity.
	 * Inserts group headers above street items and a separator above the first
	 * along-route item.
	 *
	 * @param data - Address list as returned from search engine.
	 */
    public void setAddresses(List data)
    {
    	// The given list is kept and modified in place: separator items are inserted into it, so
    	// the caller's list grows too.
    	addresses = data;
    	
    	String searchTerm = "";
    	boolean insertedAlongRoute = false;
    	
        for (int i = 0; i < addresses.size(); i++)
        {
        	// Only items of type LOOGLEADR are regrouped; any other type is left untouched and
        	// gets no header.
        	if (SearchEngineBase.getAddressType((Address)addresses.get(i)) !=
        			SearchEngineBase.Type.LOOGLEADR)
        		continue;
        	
        	// Line 4 must be non-empty for these items, otherwise charAt(0) throws; its first
        	// character selects street ('s') or along-route ('p') handling.
        	char firstChar = ((Address)addresses.get(i))
        			.getAddressLine(4).charAt(0); 
        	if ((firstChar != 's') && (firstChar != 'p'))
        		continue;
        		
        	// if this item describes street
        	if ((firstChar == 's') &&
        			(((Address)addresses.get(i)).getFeatureName().length() > 0))
        	{
        		// group header text is the second address line up to its second comma
        		String tmpSearchTerm = "";
        		int commaCnt = 0;
        		Address address = (Address)addresses.get(i);
        		// Example: "Main St, Springfield, Region" gives the header term "Main St,
        		// Springfield", because the loop stops at the second comma without copying it.
        		for (int j = 0; j < address.getAddressLine(1).length(); j++)
        		{
        			if (address.getAddressLine(1).charAt(j) == ',')
        				commaCnt++;
        			if (commaCnt == 2)
        				break;
        			tmpSearchTerm =
        					tmpSearchTerm + address.getAddressLine(1).charAt(j);
        		}
        		
        		String subtitle = ((Address)addresses.get(i)).getAddressLine(1);
        		// Strips the header term and its trailing ", " from the subtitle, so the row only
        		// shows the part not already in the group header.
        		subtitle = subtitle.replace(tmpSearchTerm + ", ", "");

        		// A header is inserted only when the term changes from the previous street item,
        		// so consecutive streets with the same term share one header.
        		if (!searchTerm.equals(tmpSearchTerm))
        		{
        			Address a = new Address(Locale.getDefault());
        			a.setAddressLine(0, activity.getString(2132019141) + " - " + tmpSearchTerm);
        			SearchEngineBase.fillAddress(a, "", "", "", SearchEngineBase.Type.SEPARATOR);
        			// After inserting the header at i, the street item moves to i+1, so i is
        			// advanced to keep pointing at it and to avoid reprocessing.
        			addresses.add(i, a);
        			i++;
        			
        			searchTerm = tmpSearchTerm;
        		}
        			
        		// Rebuilds the item with lines 0 to 6 copied, replacing only line 1 with the
        		// shortened subtitle; the locale is taken from the original item.
        		Address a = new Address(((Address)addresses.get(i)).getLocale());
                for (int j = 0; j <= 6; j++)
                	a.setAddressLine(j, ((Address)addresses.get(i)).getAddressLine(j));
                a.setFeatureName(((Address)addresses.get(i)).getFeatureName());
                a.setAddressLine(1, subtitle);
                addresses.set(i, a);
        	}
        	else if (!insertedAlongRoute)
        	{
        		// add the along-route separator once, above the first along-route item
        		if (((Address)addresses.get(i)).getAddressLine(4).charAt(0) == 'p')
        		{
        			Address a = new Address(Locale.getDefault());
        			a.setAddressLine(0, activity.getString(2132019140));
        			SearchEngineBase.fillAddress(a, "", "", "", SearchEngineBase.Type.SEPARATOR);
        			addresses.add(i, a);
        			i++;
        			
        			insertedAlongRoute = true;
        		}
        	}
        }
        // Called once after all inserts, so the list view refreshes with the final list.
        notifyDataSetChanged();
    }

	/**
	 * Returns the number of Results in Search activity.
	 *
	 * @return - Number of results displayed (including separators).
	 */
    @Override
    public int getCount()
    {
    	if (addresses == null)
    		return 0;
    	return addresses.size();
    }

	/**
	 * Returns Results item on specified index.
	 *
	 * @param position - Index of item requested.
	 * @return - Item on specified position, lower level of Android view system.
	 */
    @Override
    public Object getItem(int position)
    {
    	if (addresses == null)
    		return null;
    	return addresses.get(position);
    }

	/**
	 * Used to fill View objects in given dialog with actual data.
	 *
	 * @param position - Index in Result list to fill View for.
	 * @param convertView - Existing View object or null if one needs to be returned.
	 * @param parent - Possible parent of the View to be returned.
	 * @return - View object filled with data described by parameters given.
	 */
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
    	// The day theme is applied on every row before inflating, so theme colours resolve the
    	// same way whatever theme the activity uses.
    	activity.setTheme(MpfcActivity.getDayThemeResId(activity));
    	ViewHolder holder = new ViewHolder();
        Address addr = (Address)addresses.get(position);
    	
		View row;
    	// Each call inflates a new row and ignores convertView, so rows are never recycled.
    	if (SearchEngineBase.getAddressType(addr) == SearchEngineBase.Type.BUTTON)
	        row = activity.getLayoutInflater().inflate(2131624146, null, true);
		else
			row = activity.getLayoutInflater().inflate(2131624145, null, true);
    	
    	holder.titleView 	= (TextView)row.findViewById(R.id.title);
    	holder.subtitleView = (TextView)row.findViewById(R.id.subtitle);
        holder.detailView	= (TextView)row.findViewById(R.id.detail);
        holder.dividerView	= row.findViewById(R.id.num_divider);
    	holder.nameView 	= (TextView)row.findViewById(R.id.name);
    	row.setTag(holder);
		
    	if (SearchEngineBase.getAddressType(addr) == SearchEngineBase.Type.SEPARATOR)
    	{
			// Separator rows take a theme colour for the title and hide the numeric divider.
			int color = MapActivity.instance.resolveThemeColor(2130968857);
			holder.titleView.setTextColor(color);
			holder.dividerView.setVisibility(View.GONE);
    	}

		String iconUrl = addr.getAddressLine(5);
		if ((iconUrl != null) && (iconUrl.length() > 0))
		{
			// Decode the icon once and cache it, scaled to 32dp.
			if (!drawableCache.containsKey(iconUrl))
			{
				byte[] arr = Core.readFile(iconUrl);
				InputStream is = new ByteArrayInputStream(arr != null ? arr : new byte[0]);
				Bitmap b = BitmapFactory.decodeStream(is);
				// A string that does not decode to a bitmap is not cached, so it is decoded again
				// on each getView and the title gets no icon.
				if (b != null)
				{
					Resources res = MapActivity.instance.getResources();
					// Example: at density 2.0 the icon is scaled to 64 by 64 pixels.
					int size = (int)(res.getDisplayMetrics().density * 32.0F);
					b = Bitmap.createScaledBitmap(b, size, size, false);
					Drawable icon = new BitmapDrawable(res,
							b);
	
					drawableCache.put(iconUrl, icon);
				}
			}
			holder.titleView.setCompoundDrawablesWithIntrinsicBounds(
					(Drawable)drawableCache.get(iconUrl),
					null, null, null);
		}
		else
		{
			holder.titleView.setCompoundDrawablesWithIntrinsicBounds(
					null,
					null, null, null);
		}
    	
    	row.setClickable(false);
    	
    	if (holder.nameView != null)
    	{
    		holder.nameView.setMaxLines(1);
    		holder.nameView.setText(addr.getFeatureName());
    	}

        if (holder.titleView != null)
        {
        	holder.titleView.setText(addr.getAddressLine(0));
        }
    	
    	if (holder.subtitleView != null)
    	{
            holder.subtitleView.setText(addr.getAddressLine(1));
            // Empty or missing lines hide their view, so rows without a subtitle or detail do not
            // leave a blank gap.
            if ((addr.getAddressLine(1) == null) ||
            		(addr.getAddressLine(1).length() <= 0))
            	holder.subtitleView.setVisibility(View.GONE);
            else
            	holder.subtitleView.setVisibility(View.VISIBLE);
    	}
        if (holder.detailView != null)
        {
        	holder.detailView.setText(addr.getAddressLine(2));
            if ((addr.getAddressLine(2) == null) ||
            		(addr.getAddressLine(2).length() <= 0))
            	holder.detailView.setVisibility(View.GONE);
            else
            	holder.detailView.setVisibility(View.VISIBLE);
        }
        
        return row;
    }

	/**
	 * Returns the id of the item, which is its position.
	 *
	 * @param position - Position of the item in list of addresses.
	 * @return - Item id.
	 */
    @Override
    public long getItemId(int position)
    {
        // Ids are positions, so they shift when setAddresses inserts separators.
        return position;
    }

	/**
	 * Used to determine list of addresses is not null and is filled with at least one item by search engine.
	 *
	 * @return - True if no addresses found (or list is not initialized yet).
	 */
	@Override
	public boolean isEmpty()
	{
    	if ((addresses == null) || (addresses.size() == 0))
    		return true;
    	return false;
	}
}
