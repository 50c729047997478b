package com.altevo.navigator.map.poi;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;

import com.altevo.navigator.map.MapActivity;

public class PoiInfo
{
	/**
	 * The category for this POI.
	 */
	public final int category;

	/**
	 * The name of this POI.
	 */
	public final String name;

	/**
	 * The icon key for this POI.
	 */
	public final String key;
	
	/**
	 * An icon for this POI.
	 */
	public final Bitmap icon;

	public PoiInfo(int category, String name, String key, Bitmap icon)
	{
		this.category = category;
		this.name = name;
		this.key = key;
		this.icon = icon;
	}

	/**
	 * Copy constructor.
	 * @param other The other item.
	 */
	public PoiInfo(PoiInfo other)
	{
		this.category = other.category;
		this.name = other.name;
		this.key = other.key;
		this.icon = other.icon;
	}

	public String getName()
	{
		return name;
	}
	
	public final BitmapDrawable createScaledIcon()
	{
		if (icon != null)
		{
			Resources resources = MapActivity.instance.getResources();
			DisplayMetrics dm = resources.getDisplayMetrics();
			// Produces a square icon of 32 density-independent pixels, e.g. 64x64 px at density
			// 2.0.
			int size = (int)(dm.density * 32.0f);
			// The final false turns off filtering when scaling.
			Bitmap scaledBitmap = Bitmap.createScaledBitmap(icon, size, size, false);
			return new BitmapDrawable(resources, scaledBitmap);
		}

		// No bitmap was decoded for this item.
		return null;
	}
}
