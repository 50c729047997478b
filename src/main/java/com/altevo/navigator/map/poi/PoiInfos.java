package com.altevo.navigator.map.poi;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import com.altevo.navigator.Core;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;


/**
 * Holds POI categories in insertion order; icon lookups scan the whole list.
 */
public class PoiInfos
{
	public List items;

	public PoiInfos()
	{
		items = new ArrayList();
	}

	/**
	 * Adds a new POI to the list.
	 *
	 * @param typeID POI category ID.
	 * @param name POI category title.
	 * @param filename toolkit name of icon file.
	 */
	public void addItem(int typeID, String name, String filename)
	{
		// The icon is decoded once, when the category is added. BitmapFactory returns null for
		// data it cannot decode, so a node may carry no bitmap.
		byte[] ara = Core.readFile(filename);
		
		Bitmap bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(ara));
		
		PoiInfo node = new PoiInfo(typeID, name, filename, bitmap);
		
		items.add(node);
	}

	/**
	 * Returns POI icon.
	 *
	 * @param category toolkit icon file name.
	 * @return icon for POI category.
	 */
	public final BitmapDrawable findIcon(String category)
	{
		if(category != null)
		{
			Iterator i = items.iterator();
			while(i.hasNext())
			{
				PoiInfo node = (PoiInfo)i.next();
				// Matching is by icon file name, not by type ID. If file names repeat, the first
				// added wins. A null or unknown category gives null.
				if(category.equals(node.key))
				{
					return node.createScaledIcon();
				}
			}
		}

		return null;
	}

}
