/*
 * Shows the address or POI search page as one list: a divider, the fields of the last search
 * context, a second divider and the saved history entries. The mode arrives as a message through
 * sendMsg, whose handler sets mMode and rebuilds the list with preparePage. Tapping a field
 * records the mode, the starting stage and whether a context was loaded in the shared
 * SearchCommon, then starts SearchActivity. Tapping a history entry opens a dialog of result
 * actions plus search-again and remove. A confirmed result from a started activity is passed up
 * and closes the host.
 */
package com.altevo.navigator.searchcenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;
import com.altevo.navigator.analytics.AnalyticsTracker;
import com.altevo.navigator.map.MapActivity;
import com.altevo.navigator.search.Search;
import com.altevo.navigator.search.SearchActivity;
import com.altevo.navigator.utils.CommonDlgs;

import java.io.File;
import java.util.ArrayList;

public class SearchCenterAddressFragment extends Fragment implements View.OnClickListener
{
	private ListView mList;
	private boolean mInitialized = false;
	private boolean mContextLoaded = false;
	/**
	 * Set when a history row is tapped and read later by the dialog callback; nothing here clears
	 * it.
	 */
	private CenterItem m_lastClickedHistoryItem = null;
	
	private Button mBackToPoisSelection;
	
	private Search.SearchMode mMode = Search.SearchMode.NONE;
	
	private final Search mSearch = Search.getInstance();
    private final SearchCommon mCommon = SearchCommon.getInstance();
    
    public final static int INITIALIZE_PAGE_ADDRESS = 0;
    public final static int INITIALIZE_PAGE_POI = 1;
	
	// for ListVew on Address tab
	private static final int ADDRESS_COUNTRY_ITEM_INDEX 	= 1;
	/**
	 * These follow the row order built in preparePage: row 0 is the divider, then country at 1,
	 * city at 2 and street at 3.
	 */
	private static final int ADDRESS_CITY_ITEM_INDEX 		= 2;
	private static final int ADDRESS_STREET_ITEM_INDEX 		= 3;
	
	// for ListVew on POI tab
	private static final int POI_COUNTRY_ITEM_INDEX			= 1;
	/**
	 * In POI mode the rows are country, city, POI type, then POI name at 4, which
	 * POI_STREET_ITEM_INDEX points at.
	 */
	private static final int POI_CITY_ITEM_INDEX			= 2;
	private static final int POI_TYPE_ITEM_INDEX 			= 3;	
	private static final int POI_STREET_ITEM_INDEX 			= 4;
	
	public void sendMsg(int msgId)
	{
		// Queued on mHandler, so the page is rebuilt after the caller returns, on the thread whose
		// looper the handler was created with.
		Message msg = mHandler.obtainMessage();
		msg.what = msgId;
		mHandler.sendMessage(msg);
	}
	
	private Handler mHandler = new Handler()
	{
        @Override
        public void handleMessage(Message msg)
        {
        	// Both messages clear mInitialized because preparePage skips the list rebuild when it
        	// is already set.
        	if (msg.what == INITIALIZE_PAGE_ADDRESS)
        	{
        		mMode = Search.SearchMode.ADDRESS;
        		mInitialized = false;
        		preparePage(false);	// try to load last saved context
        	}
        	else if (msg.what == INITIALIZE_PAGE_POI)
        	{
        		mMode = Search.SearchMode.POI;
        		mInitialized = false;
        		preparePage(false);	// try to load last saved context
        	}
        }
    };
    
	@Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Retained across configuration changes, so mMode and the flags outlive a recreated view.
        setRetainInstance(true);
        setHasOptionsMenu(true);
    }
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.tab_searchcenter_address, container, false);
        mList = (ListView) view.findViewById(R.id.addr_list);
		mList.setOnItemClickListener(new AddressListener());
		// The adapter starts empty; rows appear only once preparePage runs.
		mList.setAdapter(new SearchCenterAdapter(getActivity().getLayoutInflater()));
		
		mBackToPoisSelection = (Button) view.findViewById(R.id.switch_back);
		mBackToPoisSelection.setOnClickListener(this);
        return view;
    }
	
	/**
	 * contextLoaded true means the caller already loaded a context from history; false asks Search
	 * for the last saved context of the current mode.
	 */
	private void preparePage(boolean contextLoaded)
	{
		if (contextLoaded)		// it is loaded from historic item
		{
			mContextLoaded = true;
		}
		else // it was not loaded, we will try to load last saved context
		{	
			mContextLoaded = mSearch.loadLastSavedContext(mMode); 
		}

		// Every caller in this class clears mInitialized first, so each call rebuilds the list.
		if (!mInitialized)
		{
			mInitialized = true;	
			
			ArrayList<CenterItem> items = new ArrayList<CenterItem>();
			items.add(CenterItem.createDivider(getResources().getString(R.string.search_center_last_search)));
			
			// When no context was loaded the array is never read and each field shows a dash.
			String[] fields = new String[4];
			if (mContextLoaded)
				fields = mSearch.loadedContextFields(mMode);
			
			items.add(CenterItem.createAddresItem(getResources().getString(R.string.search_center_country), 
					mContextLoaded ? fields[0] : "-"));	
			
			items.add(CenterItem.createAddresItem(getResources().getString(R.string.search_center_city), 
					mContextLoaded ? fields[1] : "-"));
			
			// In POI mode row 3 shows fields[3] and row 4 shows fields[2]; in address mode row 3
			// shows fields[2] and fields[3] is not shown.
			if (mMode == Search.SearchMode.POI)
				items.add(CenterItem.createAddresItem(getResources().getString(R.string.search_center_type), 
						mContextLoaded ? fields[3] : "-"));	
			
			if (mMode == Search.SearchMode.POI)
				items.add(CenterItem.createAddresItem(getResources().getString(R.string.IDS_SEARCH_CAPTION_POINAME), 
						mContextLoaded ? fields[2] : "-"));	
			else
				items.add(CenterItem.createAddresItem(getResources().getString(R.string.search_center_street), 
						mContextLoaded ? fields[2] : "-"));				
			
			items.add(CenterItem.createDivider(getResources().getString(R.string.search_center_search_history)));
			
			ArrayList<Search.HistoryItem> historyItems = mSearch.getHistoryFiles(mMode);
			// History entries are listed in reverse of the order getHistoryFiles returns them.
			for (int i = historyItems.size() - 1; i >= 0; i--)
			{
				CenterItem item = CenterItem.createHistoryItem(historyItems.get(i));
				items.add(item);
			}
			
			SearchCenterAdapter adapter = (SearchCenterAdapter) mList.getAdapter();
			adapter.setItems(items);	
		}
		
		// Runs even without a rebuild: the switch-back button is hidden in address mode and shown
		// in any other.
		mBackToPoisSelection.setVisibility(mMode == Search.SearchMode.ADDRESS ? View.GONE : View.VISIBLE);
	}
	
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
		// A confirmed result becomes the host's result and the host finishes; anything else
		// rebuilds the page, since the saved context may have changed.
		if (resultCode == Activity.RESULT_OK)
		{
			// pass the result on to SearchCenterActivity
			getActivity().setResult(Activity.RESULT_OK, data);
			getActivity().finish();
		}
		else	// refresh to get changes in search context
		{
			mInitialized = false;
			preparePage(false);	
			
			super.onActivityResult(requestCode, resultCode, data);
		}
    }
	
	public void onAddressClick(int position, View clickedView)
	{
		// Set before the type check, so a tap on a history row also updates it.
		mCommon.mSearchWhat = mMode; 
		CenterItem item = ((SearchCenterAdapter) mList.getAdapter()).getCenterItem(position);
	
		if (item.mType == CenterItem.ItemType.ADDRESS)
		{
			if (mContextLoaded)
			{
				if (mMode == Search.SearchMode.ADDRESS)
				{
					// With a loaded context the tapped row picks the stage to start from, 0 for
					// country up to 3 for the fourth field; a row not listed leaves the previous
					// mStartStage in place.
					if (position == ADDRESS_COUNTRY_ITEM_INDEX)        		mCommon.mStartStage = 0;
					else if (position == ADDRESS_CITY_ITEM_INDEX) 			mCommon.mStartStage = 1;
					else if (position == ADDRESS_STREET_ITEM_INDEX) 		mCommon.mStartStage = 2;
				}
				else	// POI
				{
					if (position == POI_COUNTRY_ITEM_INDEX)         		mCommon.mStartStage = 0;
					else if (position == POI_CITY_ITEM_INDEX) 				mCommon.mStartStage = 1;
					else if (position == POI_TYPE_ITEM_INDEX) 				mCommon.mStartStage = 2;
					else if (position == POI_STREET_ITEM_INDEX) 			mCommon.mStartStage = 3;
				}
				
				// track that a search is started from the last context
				AnalyticsTracker tracker = ((NavigatorApplication)getActivity().getApplication()).mTracker;
				if (tracker != null) tracker.sendSearchEvent(null, "address", "search", 0);
				
				mCommon.mContextLoaded = true;
			}
			else // context was not loaded
			{
				// Without a loaded context only the flag is written; mStartStage keeps its old
				// value.
				mCommon.mContextLoaded = false;
			}
			Intent intent = new Intent(getActivity(), SearchActivity.class);
			startActivityForResult(intent, 3);
		}
		else if (item.mType == CenterItem.ItemType.HISTORY)
		{
            onHistoryItemClicked(position, clickedView);
		}
	}
	
	private void onHistoryItemClicked(int position, View clickedView)
	{
        m_lastClickedHistoryItem = ((SearchCenterAdapter) mList.getAdapter()).getCenterItem(position);
        
        // The dialog lists the result actions from resources, then search again at index nActions
        // and remove at nActions + 1; the chosen index goes to onContextMenuClicked.
        String[] tmp = getResources().getStringArray(R.array.result_actions);
        int nActions = tmp.length;
        String[] sels = new String[nActions + 2];
        for (int i = 0; i < nActions; i++)
        	sels[i] = tmp[i];        	
        sels[nActions] = getResources().getString(R.string.search_again);   // to trigger context loading		
        sels[nActions + 1] = getResources().getString(R.string.search_remove);   // to remove history file		
        
        String caption = m_lastClickedHistoryItem.mCaption + "\n" + m_lastClickedHistoryItem.mText + "\n" + m_lastClickedHistoryItem.mLastLine;  
        
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        CommonDlgs.setNightModeScheme(getActivity(), builder);
        builder.setTitle(caption);
        builder.setIcon(R.drawable.ic_alert_question);

        builder.setItems(sels, new DialogInterface.OnClickListener()
        {
        	public void onClick(DialogInterface dialog, int item)
        	{
        		SearchCenterAddressFragment.this.onContextMenuClicked(item);
        	}
        });

        AlertDialog dlg = builder.create();
        dlg.show();	
	}
	
	/**
	 * Callback for result action selection.
	 * @param resID Index of the selected item in the action list.
	 */
	protected void onContextMenuClicked(int resID)
	{
		// remove history file
        if (resID == MapActivity.MapAction.lastActionIndex() + 2)
        {
        	// Index lastActionIndex() + 2 means remove: the entry's file is deleted by its path
        	// and the page is rebuilt so the history section is read again.
        	String path = m_lastClickedHistoryItem.mHistoryPath;
        	File file = new File(path);
        	file.delete();
        	mInitialized = false;
        	preparePage(false);
        }
		else // search again or result action
		{		
			// load history item and either
			mSearch.loadHistoryFile(mMode == Search.SearchMode.POI ? true : false, m_lastClickedHistoryItem.mhistoryIndex);
			
			// if context was loaded, start new search from context data
			if (resID == MapActivity.MapAction.lastActionIndex() + 1)
			{
				// Index lastActionIndex() + 1 means search again: preparePage(true) keeps the
				// context just loaded from history instead of the last saved one, and the list
				// scrolls back to the field rows.
				mInitialized = false;
				preparePage(true);			// context is loaded from history context
				mList.smoothScrollToPosition(0);
			}
			else 	// get coordinates of history item and pass it to ResultCreator	
			{
				// track the action selected after history item is clicked 
				AnalyticsTracker tracker = ((NavigatorApplication)getActivity().getApplication()).mTracker;
				// Any other index is a map action, turned into a MapAction by fromInt.
				if (tracker != null) tracker.sendSearchEvent(MapActivity.MapAction.fromInt(resID), "history", "", 0);
				
				// Reads the coordinates of the history entry loaded just above, so this must come
				// after loadHistoryFile.
				Pair<Integer, Integer> resultPair = mSearch.getResultCoordinates();
				
				MapActivity.MapAction action = MapActivity.MapAction.fromInt(resID);
				// Only SHOWONMAP fits the result to the screen.
				boolean fitToScreen = action == MapActivity.MapAction.SHOWONMAP;
				new MapActivity.ResultCreator(this, getActivity(),
						action, resultPair.second, resultPair.first, -1, 0.0, m_lastClickedHistoryItem.mCaption, null,
						fitToScreen);
			}
		}
	}

	@Override
	public void onClick(View v)
	{
		// Depends on the host activity having set SearchCommon.mActivity in its onCreate; that
		// activity's onDestroy sets it back to null.
		mCommon.mActivity.showPoiSelectionFragment();
	}
	
	class AddressListener implements AdapterView.OnItemClickListener
    {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
        	// Positions are passed unchanged, so they must match the row index constants above.
        	onAddressClick(position, view);
        }
    }
}
