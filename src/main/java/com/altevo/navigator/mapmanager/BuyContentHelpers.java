/*
 * Defines the shop list's item types on top of RecyclerViewItem, with each constructor passing a
 * view type number to the base: 0 for text and title items, 1 for categories, 2 for time
 * subscriptions, and a caller-given value for single purchases. ShopItem adds an id, a content
 * type and an enabled flag, and its toString returns the title.
 */
package com.altevo.navigator.mapmanager;

import com.lorverel.models.RecyclerViewItem;

public class BuyContentHelpers
{
	/**
	 * MAP is fixed for SinglePurchaseItem and OTIS for TimeSubscriptionItem; ItemOrderComparator
	 * compares these names as strings, so MAP items sort first.
	 */
	public enum SHOP_ITEM_TYPE {MAP, OTIS};

	/**
	 * Base item of the shop list.
	 */
	public static class ShopListItem extends RecyclerViewItem
	{
		public String title;
		public ShopListItem(int viewType)
		{
			super(viewType);
		}

	}

	/**
	 * A plain text item of the shop list.
	 */
	public static class TextItem extends ShopListItem {
		protected TextItem()
		{
			super(0);
		}

	}

	public static class TitleItem extends ShopListItem
	{
		public TitleItem(String title)
		{
			super(0);
			this.title = title;
		}
	}

	/**
	 * A category item with a title and a subtitle.
	 */
	public static class CategoryItem extends ShopListItem
	{
		public final String	subtitle;
		public final boolean expanded;

		public CategoryItem(String title, String subtitle, boolean expanded)
		{
			super(1);
			this.title = title;
			this.subtitle = subtitle;
			this.expanded = expanded;
		}
	}

	public static abstract class ShopItem extends ShopListItem
	{
		public final String	itemId;
		public final SHOP_ITEM_TYPE type;
		public String description;
		public final boolean enabled;

		public ShopItem(String itemId, String title, String description, SHOP_ITEM_TYPE type, boolean enabled, int viewType)
		{
			super(viewType);
			this.itemId = itemId;

			this.title = title;
			this.description = description;
			this.type = type;
			this.enabled = enabled;
		}

		@Override
		public final String toString()
		{
			return title;
		}
	}

    public static class TimeSubscriptionItem extends ShopItem
	{
    	/**
    	 * hd_map_enabled becomes the enabled flag; BuyContent passes true for owned continents and
    	 * false for offers.
    	 */
    	public TimeSubscriptionItem(String itemId, String title, String description, boolean hd_map_enabled, String[] shortNames, String[] longNames, Integer duration)
		{
            super(itemId, title, description, SHOP_ITEM_TYPE.OTIS, hd_map_enabled, 2);
            this.shortNames = shortNames;
            this.longNames = longNames;
            this.duration = duration;
		}

		/**
		 * Null when there is no known remaining time; such items sort after dated ones.
		 */
		public final Integer duration;
		/**
		 * shortNames and longNames are parallel arrays, one entry per purchasable subscription
		 * length.
		 */
		public final String[] shortNames;
		public final String[] longNames;
	}

	/**
	 * Shop item for a single map purchase.
	 */
	public static class SinglePurchaseItem extends ShopItem
	{
		public final String	mapKey;
		/**
		 * Not final, and ItemOrderComparator places purchased items before unpurchased ones.
		 */
		public boolean purchased;

		public SinglePurchaseItem(String itemId, String title, String description, boolean enabled, String mapKey, int viewType, boolean purchased)
		{
			super(itemId, title, description, SHOP_ITEM_TYPE.MAP, enabled, viewType);
			this.mapKey = mapKey;
			this.purchased = purchased;
		}
	}
}
