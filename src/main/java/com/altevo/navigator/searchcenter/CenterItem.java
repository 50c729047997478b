package com.altevo.navigator.searchcenter;

import com.altevo.navigator.search.Search;

/**
 * For ListVew on Address/POI tab, etc.
 */
class CenterItem
{
	public enum ItemType
	{
		NONE,
		ADDRESS,		// Most recent search results
		HISTORY,		// Saved search items in History
		DIVIDER
	}

	public ItemType 	mType;  		// See ItemType.ADDRESS, etc.
	public String 		mCaption;
	public String 		mText;
	public String 		mLastLine;		// Last info line in History items
  	public int 			mhistoryIndex;	// Index of the history item
  	public String 		mHistoryPath;

	/**
	 * Every field starts non-null, so list rows can call setText on any of them without a null
	 * check.
	 */
	public CenterItem()
	{
		mType = ItemType.NONE;
		mCaption = "";
		mText = "";
		mLastLine = "";
		mhistoryIndex = -1;
		mHistoryPath = "";
	}

	/**
	 * Only sets caption, text and type; the other fields keep the constructor defaults, so
	 * mhistoryIndex stays -1 for address rows.
	 */
	public static CenterItem createAddresItem(String caption, String text)
	{
		CenterItem newItem = new CenterItem();
		newItem.mCaption = caption;
		newItem.mText = text;
		newItem.mType = ItemType.ADDRESS;
		return newItem;
	}

	/**
	 * Maps a history entry onto the three display lines: country as caption, town as text, street
	 * as last line. Index and path are kept so the entry can be reloaded or deleted later.
	 */
	public static CenterItem createHistoryItem(Search.HistoryItem item)
	{
        CenterItem newItem = new CenterItem();
        newItem.mCaption = item.mCountry;
        newItem.mText = item.mTown;
        newItem.mLastLine = item.mStreet;
        newItem.mType = ItemType.HISTORY;
        newItem.mhistoryIndex = item.mIndex;
        newItem.mHistoryPath = item.mPath;
        return newItem;
	}

	public static CenterItem createDivider(String caption)
	{
		CenterItem newItem = new CenterItem();
		newItem.mCaption = caption;
		newItem.mType = ItemType.DIVIDER;
		return newItem;
	}
}
