/*
 * Builds the search start page as a list with a "last search" section and a "history" section. The
 * first section holds a fixed set of rows (country, city and street, or country, city, type and
 * POI name in POI mode) showing the fields of the last saved search context, or "-" when none is
 * loaded. The history section lists saved history entries. Tapping a context row writes the mode
 * and starting stage into the shared SearchCommon and launches SearchActivity. Tapping a history
 * row opens a dialog of result actions plus "search again" and "remove". The row index constants
 * match list positions because a divider always sits at position 0.
 */
package com.altevo.navigator.search;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.altevo.navigator.R;
import com.altevo.navigator.map.MapActivity;

import java.io.File;
import java.util.ArrayList;

class RetroSearch
{
	/**
	 * List positions of the context rows, offset by one for the leading divider; in POI mode
	 * position 3 is the type row and position 4, named street here, is the POI name row.
	 */
	private static final int POI_COUNTRY_ITEM_INDEX= 1;
	private static final int POI_CITY_ITEM_INDEX	= 2;
	private static final int POI_TYPE_ITEM_INDEX	= 3;
	private static final int POI_STREET_ITEM_INDEX	= 4;
	private static final int ADDRESS_COUNTRY_ITEM_INDEX = 1;
	private static final int ADDRESS_CITY_ITEM_INDEX = 2;
	private static final int ADDRESS_STREET_ITEM_INDEX = 3;
	
	/**
	 * Guards the row rebuild in preparePage; callers clear it to force a rebuild.
	 */
	private boolean mInitialized = false;
	private boolean mContextLoaded = false;
	/**
	 * The history row whose dialog is open, read later by onContextMenuClicked.
	 */
	private CenterItem m_lastClickedHistoryItem = null;
	
	private Search.SearchMode mMode = Search.SearchMode.NONE;
	
	private final Fragment mFragment;
	private final Search mSearch;
	private final SearchCommon mCommon;
	private ListView mList;

	RetroSearch(Fragment fragment, ListView list)
	{
		mFragment = fragment;
		mSearch = Search.getInstance();
		mCommon = SearchCommon.getInstance();
		
		mList = list;
		mList.setOnItemClickListener(new AddressListener());
		mList.setAdapter(new SearchCenterAdapter(fragment.getActivity().getLayoutInflater()));

		// Clears the search state and fixes the mode to ADDRESS before the first build of the
		// page.
		mSearch.reset();
		mMode = Search.SearchMode.ADDRESS;
		mInitialized = false;
		preparePage(false);
	}
	
	// Search Center
	public static class CenterItem
	{
		public enum ItemType
		{
			NONE,
			ADDRESS,
			HISTORY,
			DIVIDER
		};
		
		/**
		 * For HISTORY items, mCaption holds the country, mText the town and mLastLine the street,
		 * and the index and path point back to the history file.
		 */
		public ItemType mType = ItemType.NONE;
		public String mCaption = "";
		public String mText = "";
		public String mLastLine = "";
		public int mhistoryIndex = -1;
		public String mHistoryPath = ""; 
		
		static CenterItem createAddresItem(String caption, String text)
		{
			CenterItem item = new CenterItem();
			item.mCaption = caption;
			item.mText = text;
			item.mType = ItemType.ADDRESS;
			return item;
		}
		
		static CenterItem createHistoryItem(Search.HistoryItem sourceItem) 
		{
			CenterItem item = new CenterItem();
			item.mCaption = sourceItem.mCountry;
			item.mText = sourceItem.mTown;
			item.mLastLine = sourceItem.mStreet;
			item.mType = ItemType.HISTORY;
			item.mhistoryIndex = sourceItem.mIndex;
			item.mHistoryPath = sourceItem.mPath;
			return item;
		}
		
		static CenterItem createDivider(String caption)
		{
			CenterItem item = new CenterItem();
			item.mCaption = caption;
			item.mType = ItemType.DIVIDER;
			return item;
		}
	};
	
	private void onAddressClick(int index)
	{
		// Written to the shared state before SearchActivity is launched.
		mCommon.mSearchWhat = mMode;
		SearchCenterAdapter adapter = (SearchCenterAdapter)mList.getAdapter();
		CenterItem centerItem = adapter.getCenterItem(index);
		if (centerItem.mType == CenterItem.ItemType.ADDRESS)
		{
			if (mContextLoaded)
			{
				if (mMode == Search.SearchMode.ADDRESS)
				{
					// Maps the tapped row to a starting stage: country 0, city 1, street 2; in POI
					// mode, type is stage 2 and name is stage 3.
					if (index == ADDRESS_COUNTRY_ITEM_INDEX)
						mCommon.mStartStage = 0;
					else if (index == ADDRESS_CITY_ITEM_INDEX)
						mCommon.mStartStage = 1;
					else if (index == ADDRESS_STREET_ITEM_INDEX)
						mCommon.mStartStage = 2;
				}
				else
				{
					if (index == POI_COUNTRY_ITEM_INDEX)
						mCommon.mStartStage = 0;
					else if (index == POI_CITY_ITEM_INDEX)
						mCommon.mStartStage = 1;
					else if (index == POI_TYPE_ITEM_INDEX)
						mCommon.mStartStage = 2;
					else if (index == POI_STREET_ITEM_INDEX)
						mCommon.mStartStage = 3;
				}
				mCommon.mContextLoaded = true;
			}
			else 
			{
				// Without a loaded context the stage is left unchanged and the flag tells the
				// search that no context is available.
				mCommon.mContextLoaded = false;
			}
			Intent searchListIntent = new Intent(mFragment.getActivity(), SearchActivity.class);
			// Started from the fragment with request code 3, so the fragment receives the result.
			mFragment.startActivityForResult(searchListIntent, 3);
		}
		else if (centerItem.mType == CenterItem.ItemType.HISTORY)
		{
			onHistoryItemClicked(index);
		}
	}
	
	private void onContextMenuClicked(int index)     
	{
		// The dialog lists result_actions and then the two extra entries, so this depends on
		// result_actions holding exactly lastActionIndex()+1 items: with lastActionIndex 2,
		// "search again" is at 3 and "remove" is at 4.
		if (index == MapActivity.MapAction.lastActionIndex() + 2) // remove
		{
			String path = m_lastClickedHistoryItem.mHistoryPath;
			
			File removeFile = new File(path);
			removeFile.delete();
			mInitialized = false;
			// Rebuilding from the history files makes the deleted entry drop out of the list.
			preparePage(false);
		}
		else
		{
			// Loaded before both remaining branches, because "search again" shows its fields and
			// the map actions read its result coordinates.
			mSearch.loadHistoryFile(mMode == Search.SearchMode.POI, m_lastClickedHistoryItem.mhistoryIndex);
			
			if (index == MapActivity.MapAction.lastActionIndex() + 1) // search again
			{
				mInitialized = false;
				// Passing true marks the context as loaded without reading the last saved one, so
				// the rows show the history entry just loaded.
				preparePage(true);
				mList.smoothScrollToPosition(0);
			}
			else
			{
				Pair resultPosition = mSearch.getResultCoordinates();
				com.altevo.navigator.map.MapActivity.MapAction action = com.altevo.navigator.map.MapActivity.MapAction.fromInt(index);
				boolean showOnMap = action == com.altevo.navigator.map.MapActivity.MapAction.SHOWONMAP;
				// The pair's second component is passed before its first; the creator is built
				// only for its side effects and is not kept.
				new com.altevo.navigator.map.MapActivity.ResultCreator(mFragment.getActivity(), action, (Integer)resultPosition.second, (Integer)resultPosition.first, 
						-1, 0.0, m_lastClickedHistoryItem.mCaption, null,	showOnMap);
			}
		}
	}

	private void onHistoryItemClicked(int position)
	{
		SearchCenterAdapter ad = (SearchCenterAdapter)mList.getAdapter();
		m_lastClickedHistoryItem = ad.getCenterItem(position);
		String[] actions = mFragment.getResources().getStringArray(R.array.result_actions);
		// Two extra slots for the appended "search again" and "remove" entries.
		String[] actions_plus = new String[actions.length + 2];
		System.arraycopy(actions, 0, actions_plus, 0, actions.length);
		actions_plus[actions.length] = mFragment.getResources().getString(R.string.search_again);
		actions_plus[actions.length + 1] = mFragment.getResources().getString(R.string.search_remove);
		
		String title = m_lastClickedHistoryItem.mCaption+ "\n" + m_lastClickedHistoryItem.mText + "\n" + m_lastClickedHistoryItem.mLastLine;
		
		AlertDialog.Builder builder = new AlertDialog.Builder(mFragment.getContext());
		builder.setTitle(title);
		builder.setIcon(R.drawable.ic_place_grey_24dp);

		builder.setItems(actions_plus, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialogInterface, int i)
			{
				onContextMenuClicked(i);
			}
		});
		builder.create().show();
	}

	private void preparePage(boolean reloadFromDb)
	{
		// Runs on every call, even when the rows are not rebuilt.
		mContextLoaded = false;
		String fiels[] = new String[4];
		// When reloadFromDb is true, the || skips loadLastSavedContext, so the context already
		// held by Search is used.
		if (reloadFromDb || mSearch.loadLastSavedContext(mMode))
		{
			mContextLoaded = true;
		}
		if (!mInitialized)
		{
			mInitialized = true;

			String caption = "";
			String text = "";
			ArrayList<CenterItem> items = new ArrayList<>();
			items.add(CenterItem.createDivider(mFragment.getResources().getString(R.string.search_center_last_search)));
			if (mContextLoaded)
			{
				// Null or empty fields make every row fall back to "-", with a blank four-slot
				// array kept only for indexing.
				if ((fiels = mSearch.loadedContextFields(mMode)) == null || fiels.length == 0)
				{
					mContextLoaded = false;
					fiels = new String[4];
				}
			}
			String fallbackText = "-";
			caption = mFragment.getResources().getString(R.string.search_center_country);
			// Fields are read as country [0], city [1] and street [2] in ADDRESS mode, while POI
			// mode reads type from [3] and name from [2].
			text = (mContextLoaded ? fiels[ADDRESS_COUNTRY_ITEM_INDEX - 1] : fallbackText);
			items.add(CenterItem.createAddresItem(caption, text));

			caption = mFragment.getResources().getString(R.string.search_center_city);
			text = mContextLoaded ? fiels[ADDRESS_CITY_ITEM_INDEX - 1] : fallbackText;
			items.add(CenterItem.createAddresItem(caption, text));

			if (mMode == Search.SearchMode.POI)
			{
				caption = mFragment.getResources().getString(R.string.search_center_type);
				text = (mContextLoaded ? fiels[3] : fallbackText);
				items.add(CenterItem.createAddresItem(caption, text));
			}

			if (mMode == Search.SearchMode.POI)
			{
				caption = mFragment.getResources().getString(R.string.IDS_SEARCH_CAPTION_POINAME);
				text = mContextLoaded ? fiels[2] : fallbackText;
				items.add(CenterItem.createAddresItem(caption, text));
			}
			else
			{
				caption = mFragment.getResources().getString(R.string.search_center_street);
				text = mContextLoaded ? fiels[ADDRESS_STREET_ITEM_INDEX - 1] : fallbackText;
				items.add(CenterItem.createAddresItem(caption, text));
			}

			items.add(CenterItem.createDivider(mFragment.getResources().getString(R.string.search_center_search_history)));

			ArrayList<Search.HistoryItem> historyItems = mSearch.getHistoryFiles(mMode);
			// Walks backwards, so files returned as A, B, C are listed as C, B, A.
			for (int i = historyItems.size() - 1; i >= 0; i--)
			{
				items.add(CenterItem.createHistoryItem(historyItems.get(i)));
			}

			SearchCenterAdapter adapter = (SearchCenterAdapter)mList.getAdapter();
			adapter.setItems(items);
		}
	}

	class AddressListener implements AdapterView.OnItemClickListener
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			// The position counts the dividers, matching the row index constants.
			onAddressClick(position);
		}
	}

	///////////////////////////////////////////////////////

	public class SearchCenterAdapter extends BaseAdapter
	{
		private ArrayList<CenterItem> mItems = new ArrayList<>();

		private final LayoutInflater mLInflater;

		SearchCenterAdapter(LayoutInflater li)
		{
			mLInflater = li;
		}

		CenterItem getCenterItem(int position)
		{
			return mItems.get(position);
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
			return position;
		}

		@Override
		public boolean hasStableIds()
		{
			return true;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			View v = convertView;
			CenterItem item = mItems.get(position);
			if (item != null)
			{
				if (item.mType == CenterItem.ItemType.ADDRESS)
				{
					// Reusing convertView works per type because getItemViewType sends each layout
					// its own recycled views.
					if (v == null)
					{
						v = mLInflater.inflate(R.layout.lv_searchcenter_addressline, null, true);
					}
					TextView view = (TextView)v.findViewById(R.id.caption);
					view.setText(item.mCaption);
					view = (TextView)v.findViewById(R.id.text);
					view.setText(item.mText);
				}
				else if (item.mType == CenterItem.ItemType.HISTORY)
				{
					if (v == null)
					{
						v = mLInflater.inflate(R.layout.lv_searchcenter_historyline, null, true);
					}
					TextView view = (TextView)v.findViewById(R.id.line1);
					view.setText(item.mCaption);
					view = (TextView)v.findViewById(R.id.line2);
					view.setText(item.mText);
					view = (TextView)v.findViewById(R.id.line3);
					view.setText(item.mLastLine);
				}
				else if (item.mType == CenterItem.ItemType.DIVIDER)
				{
					if (v == null)
					{
						v = mLInflater.inflate(R.layout.lv_divider, null, true);
					}
					TextView view = (TextView)v.findViewById(R.id.caption);
					view.setText(item.mCaption);
				}

			}
			return v;
		}

		public int getViewTypeCount()
		{
			// Matches the three codes 0 to 2 returned by getItemViewType.
			return 3;
		}

		public int getItemViewType(int position)
		{
			CenterItem item = (CenterItem)getItem(position);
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

		public boolean areAllItemsEnabled()
		{
			return false;
		}

		public boolean isEnabled(int position)
		{
			// Dividers cannot be clicked, so position 0 and the history header never reach
			// onAddressClick.
			return mItems.get(position).mType != CenterItem.ItemType.DIVIDER;
		}

		public void setItems(ArrayList<CenterItem> items)
		{
			mItems = items;
			notifyDataSetChanged();
		}
	}

}
