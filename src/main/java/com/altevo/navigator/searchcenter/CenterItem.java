package com.altevo.navigator.searchcenter;

import unnamed.HistoryItem;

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
	 * Maps a history entry onto the three display lines: region as caption, name as text, street
	 * as last line. Index and native line id are kept so the entry can be reloaded later.
	 */
	public static CenterItem createHistoryItem(HistoryItem item)
	{
        CenterItem newItem = new CenterItem();
        newItem.mCaption = item.region;
        newItem.mText = item.name;
        newItem.mLastLine = item.street;
        newItem.mType = ItemType.HISTORY;
        newItem.mhistoryIndex = item.index;
        newItem.mHistoryPath = item.line;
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
