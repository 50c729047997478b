package com.altevo.navigator.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Item of a settings list: its type, title, preference key and value.
 */
class SpItem {

	/**
	 * Entries in a settings list; type decides how an item is shown and whether key and enabled
	 * matter.
	 */
	public enum ItemType { NONE, LEVEL, DIVIDER, SOURCE, SETTING, ACTION };
	public ItemType type = ItemType.NONE;
	public String title = "";
	// not all items use key or may have one, so leave it empty by default
	public String key = "";
	public boolean enabled = false;

	public SpItem() {}

	public static SpItem create(String title, String key, boolean enabled, ItemType type) {
		SpItem ret = new SpItem();
		ret.title = title;
		ret.key = key;
		ret.enabled = enabled;
		ret.type = type;

		return ret;
	}

	/**
	 * title and key are string resource ids, resolved with the given context.
	 */
	public static SpItem fromSetting(SharedPreferences prefs, Context ctx, int title, int key, boolean enabled)
	{
		SpItem ret = new SpItem();
		ret.type = ItemType.SETTING;
		ret.title = ctx.getString(title);
		ret.key = ctx.getString(key);
		// The stored boolean wins; the enabled argument is only the default for a missing key.
		ret.enabled = prefs.getBoolean(ret.key, enabled);

		return ret;
	}
}
