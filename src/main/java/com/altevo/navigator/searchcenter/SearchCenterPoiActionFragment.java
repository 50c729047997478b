/*
 * Fragment listing ways to search for points of interest, each row a caption with an icon chosen
 * by its FindNearest.PositionSource. onActivityCreated fills an ScpAdapter with four fixed rows,
 * and adds a row each for the destination and the route when they exist. A tap is reported to
 * analytics and then either opens SearchActivity for imports or hands the row's position source to
 * the search center activity held in the shared SearchCommon. A successful result from
 * SearchActivity becomes the hosting activity's result and closes it.
 */
package com.altevo.navigator.searchcenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;
import com.altevo.navigator.RtgNav;
import com.altevo.navigator.analytics.AnalyticsTracker;
import com.altevo.navigator.findnearest.FindNearest;
import com.altevo.navigator.navigation.NavigationStatus;
import com.altevo.navigator.search.Search;
import com.altevo.navigator.search.SearchActivity;

import java.util.Vector;

public class SearchCenterPoiActionFragment extends ListFragment 
{
	private final SearchCommon mCommon = SearchCommon.getInstance();
	
	
@Override
public void onListItemClick(ListView l, View v, int position, long id)
{
    AnalyticsTracker tracker = ((NavigatorApplication) getActivity().getApplication()).mTracker;
    if (tracker != null)
        tracker.sendSearchEvent(null, "poi", "search", position);

    // Position 1 is always the imports row, since rows 0 and 1 are added first and
    // unconditionally. Choosing it switches the shared mode to IMPORTS and clears mContextLoaded
    // before starting SearchActivity with request code 3.
    if (position == 1) {
		mCommon.mSearchWhat = Search.SearchMode.IMPORTS;
		mCommon.mContextLoaded = false;
		Intent intent = new Intent(getActivity(), SearchActivity.class);
		startActivityForResult(intent, 3);
	} else {
	    // Every other row, including the address row at 0, passes its position source to
	    // onPoiClicked; for that row the source is ENoSource.
	    ScpAdapter.Item item = (ScpAdapter.Item)getListAdapter().getItem(position);
	    mCommon.mActivity.onPoiClicked(item.mData);
	}

	super.onListItemClick(l, v, position, id);
}

@Override
public void onActivityResult(int requestcode, int resultcode, Intent data)
{
	// The request code is not checked, so any OK result is forwarded as the activity's own result
	// and the activity closes. Other results go to the default handling.
	if (resultcode == Activity.RESULT_OK) {
	    getActivity().setResult(Activity.RESULT_OK, data);
	    getActivity().finish();
	} else
		super.onActivityResult(requestcode, resultcode, data);
}


@Override
public void onActivityCreated(Bundle savedInstanceState)
{
	super.onActivityCreated(savedInstanceState);

	// Retaining the instance keeps the fragment across configuration changes, yet the adapter is
	// still rebuilt on each call here.
	setRetainInstance(true);


	ScpAdapter adapter = new ScpAdapter(getActivity());

	adapter.addItem(getResources().getString(R.string.poi_byaddress), FindNearest.PositionSource.ENoSource);
	adapter.addItem(getResources().getString(R.string.poi_imports), FindNearest.PositionSource.ENoSource);
	adapter.addItem(getResources().getString(R.string.poi_near_mapcenter), FindNearest.PositionSource.EMapCenter);
	adapter.addItem(getResources().getString(R.string.poi_near_gps), FindNearest.PositionSource.EGpsPosition);

	// Optional rows come after the fixed four, so positions 0 to 3 keep the same meaning. With a
	// destination and a route the list has six rows.
	if (RtgNav.getInstance().hasDestination()) 
		adapter.addItem(getResources().getString(R.string.poi_near_destination), FindNearest.PositionSource.EDestination);

	if (NavigationStatus.routeId()>0)
		adapter.addItem(getResources().getString(R.string.poi_near_route), FindNearest.PositionSource.EAlongRoute);

	setListAdapter(adapter);
}


public class ScpAdapter extends BaseAdapter
{
    private final Activity mContext;
    private Vector<Item> mItems = new Vector<Item>();


    public ScpAdapter(Activity context)
    {
        mContext = context;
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
		return(position);
	}


    @Override
    public View getView(int position, View rowView, ViewGroup parent)
    {
    	Item item = mItems.get(position);
    	LayoutInflater inflater = mContext.getLayoutInflater();
    	
    	
        // First let's verify the passed rowView is not null
        if (rowView == null)
        {
            // Now create a new layout from our XML
        	rowView = inflater.inflate(R.layout.lv_simple_text, null, true);
        }
    	
    	
        TextView tv = (TextView)rowView.findViewById(R.id.caption);
        if (tv != null) {
        	
	        tv.setText(item.mText);
	
	        Drawable bitmap = null;
	        switch (item.mData) {
	        	case EAlongRoute:
	        		bitmap = mContext.getResources().getDrawable(R.drawable.ic_lv_nearest_along_route);
	        		break;
	        	case EDestination:
	        		bitmap = mContext.getResources().getDrawable(R.drawable.ic_lv_nearest_at_destination);
	        		break;
	        	case EGpsPosition:
	        		bitmap = mContext.getResources().getDrawable(R.drawable.ic_lv_nearest_gps);
	        		break;
	        	case EMapCenter:
	        		bitmap = mContext.getResources().getDrawable(R.drawable.ic_lv_nearest_map_center);
	        		break;
	        	case ENoSource:
	        		// Both fixed ENoSource rows share a source, so position tells their icons
	        		// apart: 0 gets the address icon and 1 the imports icon.
	        		bitmap = (position==0?mContext.getResources().getDrawable(R.drawable.ic_lv_nearest_address):mContext.getResources().getDrawable(R.drawable.ic_lv_nearest_imports));
	        		break;
	        	default:
	        		break;
	        }
	        // A recycled row keeps its previous icon only when no drawable was picked, which
	        // happens only through the default branch.
	        if (bitmap!=null)
	    		tv.setCompoundDrawablesWithIntrinsicBounds(bitmap, null, null, null);
        }
        

        
        return rowView;
    }


    public void addItem(String text, FindNearest.PositionSource posSource)
    {
    	mItems.add(new Item(text, posSource));
    }


    private class Item
    {
        String mText;
        FindNearest.PositionSource mData;


        public Item(String text, FindNearest.PositionSource posSource)
        {
        	mText = text;
        	mData = posSource;
        }
    }
}




}
