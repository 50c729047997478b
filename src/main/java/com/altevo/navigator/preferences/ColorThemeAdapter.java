/*
 * Builds the rows of a theme-choice list: for each name in themeNames it shows two swatches filled
 * by getThemeColor and a radio button. selectedTheme is shared state. The constructor seeds it,
 * falling back to the application's manifest theme name. getView reads it to check the row whose
 * name equals it, and a radio click rewrites it and calls notifyDataSetChanged so that the visible
 * rows are redrawn. getThemeColor maps a theme name and hue to a color resource, returning white
 * for names it does not know.
 */
package com.altevo.navigator.preferences;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.altevo.navigator.R;

/**
 * Compose list items of alternative color themes. Each Item has two
 * visible colored rectangles - for primary and primary dark color of a theme - and
 * a radio button to select the list item.
 */
class ColorThemeAdapter extends ArrayAdapter<String>
{
	/**
	 * Picks which of a row's two swatches a color is wanted for; getThemeColor has a case for each
	 * value.
	 */
	public enum Hue
	{
		PRIMARY,
		PRIMARY_DARK
	};

	/**
	 * Resolves the color by exact, case-sensitive string match on the theme name, then by hue,
	 * reading the color resource through the activity's Resources with no Theme. For example,
	 * "NavigatorMaterialThemeDay_teal" with PRIMARY yields R.color.teal_500. A name that is not
	 * listed skips every case and gets Color.WHITE. A null theme or hue throws
	 * NullPointerException at the switch.
	 */
	public final int getThemeColor(String theme, Hue hue)
	{
		Context context = this.activity;

		switch(theme)
		{
		case "NavigatorMaterialThemeDay_default":

			switch (hue)
			{
			case PRIMARY:
				return context.getResources().getColor(R.color.green_200, null);
			case PRIMARY_DARK:
				return context.getResources().getColor(2131101824, null);
			}

		case "NavigatorMaterialThemeDay_black":
			switch (hue)
			{
			case PRIMARY:
				return context.getResources().getColor(R.color.black, null);
			case PRIMARY_DARK:
				return context.getResources().getColor(R.color.grey_700, null);
			}

		case "NavigatorMaterialThemeDay_blue_grey":
			switch (hue)
			{
			case PRIMARY:
				return context.getResources().getColor(R.color.blue_grey_500, null);
			case PRIMARY_DARK:
				return context.getResources().getColor(R.color.blue_grey_700, null);
			}

		case "NavigatorMaterialThemeDay_blue":
			switch (hue)
			{
			case PRIMARY:
				return context.getResources().getColor(R.color.blue_500, null);
			case PRIMARY_DARK:
				return context.getResources().getColor(R.color.blue_700, null);
			}

		case "NavigatorMaterialThemeDay_brown":
			switch (hue)
			{
			case PRIMARY:
				return context.getResources().getColor(R.color.brown_500, null);
			case PRIMARY_DARK:
				return context.getResources().getColor(R.color.brown_700, null);
			}

		case "NavigatorMaterialThemeDay_cyan":
			switch (hue)
			{
			case PRIMARY:
				return context.getResources().getColor(R.color.cyan_500, null);
			case PRIMARY_DARK:
				return context.getResources().getColor(R.color.cyan_700, null);
			}

		case "NavigatorMaterialThemeDay_deep_orange":
			switch (hue)
			{
			case PRIMARY:
				return context.getResources().getColor(R.color.deep_orange_500, null);
			case PRIMARY_DARK:
				return context.getResources().getColor(R.color.deep_orange_700, null);
			}

		case "NavigatorMaterialThemeDay_deep_purple":
			switch (hue)
			{
			case PRIMARY:
				return context.getResources().getColor(R.color.deep_purple_500, null);
			case PRIMARY_DARK:
				return context.getResources().getColor(R.color.deep_purple_700, null);
			}

		case "NavigatorMaterialThemeDay_green":
			switch (hue)
			{
			case PRIMARY:
				return context.getResources().getColor(R.color.green_500, null);
			case PRIMARY_DARK:
				return context.getResources().getColor(R.color.green_700, null);
			}

		case "NavigatorMaterialThemeDay_indigo":
			switch (hue)
			{
			case PRIMARY:
				return context.getResources().getColor(R.color.indigo_500, null);
			case PRIMARY_DARK:
				return context.getResources().getColor(R.color.indigo_700, null);
			}

		case "NavigatorMaterialThemeDay_light_blue":
			switch (hue)
			{
			case PRIMARY:
				return context.getResources().getColor(R.color.light_blue_500, null);
			case PRIMARY_DARK:
				return context.getResources().getColor(R.color.light_blue_700, null);
			}

		case "NavigatorMaterialThemeDay_light_green":
			switch (hue)
			{
			case PRIMARY:
				return context.getResources().getColor(R.color.light_green_500, null);
			case PRIMARY_DARK:
				return context.getResources().getColor(R.color.light_green_700, null);
			}

		case "NavigatorMaterialThemeDay_orange":
			switch (hue)
			{
			case PRIMARY:
				return context.getResources().getColor(R.color.orange_500, null);
			case PRIMARY_DARK:
				return context.getResources().getColor(R.color.orange_700, null);
			}

		case "NavigatorMaterialThemeDay_pink":
			switch (hue)
			{
			case PRIMARY:
				return context.getResources().getColor(R.color.pink_500, null);
			case PRIMARY_DARK:
				return context.getResources().getColor(R.color.pink_700, null);
			}

		case "NavigatorMaterialThemeDay_purple":
			switch (hue)
			{
			case PRIMARY:
				return context.getResources().getColor(R.color.purple_500, null);
			case PRIMARY_DARK:
				return context.getResources().getColor(R.color.purple_700, null);
			}

		case "NavigatorMaterialThemeDay_red":
			switch (hue)
			{
			case PRIMARY:
				return context.getResources().getColor(R.color.red_500, null);
			case PRIMARY_DARK:
				return context.getResources().getColor(R.color.red_700, null);
			}

		case "NavigatorMaterialThemeDay_teal":
			switch (hue)
			{
			case PRIMARY:
				return context.getResources().getColor(R.color.teal_500, null);
			case PRIMARY_DARK:
				return context.getResources().getColor(R.color.teal_700, null);
			}

		case "NavigatorMaterialThemeDay_white":
			switch (hue)
			{
			case PRIMARY:
				return context.getResources().getColor(R.color.white, null);
			case PRIMARY_DARK:
				return context.getResources().getColor(R.color.grey_200, null);
			}
		}

		// Fallback for names outside the list, so a row still paints instead of failing.
		return Color.WHITE;
	}

	/**
	 * Contains references to the views of the list item in order
	 * to avoid a wasteful repeated call of findViewById() in getView().
	 */
	public static class ViewHolder {
		public RadioButton radioButton; // manage selected theme
		public View primaryView;        // fills with a primary hue of the theme
		public View primaryDarkView;    // fills with a primary dark hue of the theme

		/**
		 * Private so that holders are only created in getView, where all three fields are filled
		 * before the holder is stored as the row's tag.
		 */
		private ViewHolder() { }
	}

	/**
	 * Used both as the Context for color lookup and as the source of the LayoutInflater in
	 * getView.
	 */
	public final Activity activity;
	/**
	 * Row source: getCount and getView read positions straight from this array, not from the
	 * ArrayAdapter's own item list, which stays empty.
	 */
	public final String[] themeNames;
	/**
	 * Name of the checked theme; radio clicks change it, so the current choice can be read here.
	 */
	public String selectedTheme;

	/**
	 * Constructor.
	 *
	 * @param activity activity of the dialog
	 * @param themeNames filtered names for the dialog ("NavigatorMaterialThemeDay_green", ..)
	 * @param selectedTheme a day or night selected theme according to a radio button
	 */
	public ColorThemeAdapter(
		Activity activity,
		String[] themeNames,
		String selectedTheme)
	{
		// Layout resource 0 is never inflated by the base class because getView is overridden.
		super(activity, 0);
		this.activity = activity;
		this.themeNames = themeNames;
		this.selectedTheme = selectedTheme;

		String applicationTheme = "";
		try
		{
			// Reads the theme resource id declared for the application and turns it into its
			// resource entry name, so it can be compared with theme names by string.
			PackageManager packageManager = activity.getPackageManager();
			ApplicationInfo applicationInfo =
				packageManager.getPackageInfo(activity.getPackageName(),0).applicationInfo;
			int themeId = applicationInfo.theme;

			Resources resources = activity.getResources();
			applicationTheme = resources.getResourceEntryName(themeId);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			// On lookup failure applicationTheme keeps its initial value and construction
			// continues.
			e.printStackTrace();
		}

		// Only a null or empty selection is replaced; a non-empty name that is not in themeNames
		// is kept, which leaves no row checked.
		if (this.selectedTheme == null || this.selectedTheme.isEmpty())
			this.selectedTheme = applicationTheme;
	}

	@Override
	public final int getCount() {
		// The row count comes from themeNames; a null array throws here.
		return this.themeNames.length;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		View rowView = convertView;
		ColorThemeAdapter.ViewHolder viewHolder;

		// A null convertView means no recycled row is available, so a row is inflated and its
		// holder is built once.
		if (rowView == null)
		{
			// Getting a new view and set tags

			viewHolder = new ViewHolder();

			LayoutInflater inflater = this.activity.getLayoutInflater();
			// Inflated with no parent, so the inflater does not apply layout params from a parent
			// to the row's root.
			rowView = inflater.inflate(R.layout.theme_list_item, null, true);
			viewHolder.radioButton = (RadioButton)rowView.findViewById(R.id.theme_list_item_radio);
			viewHolder.primaryView = (View)rowView.findViewById(R.id.theme_list_item_color_left);
			viewHolder.primaryDarkView = (View)rowView.findViewById(R.id.theme_list_item_color_right);

			rowView.setTag(viewHolder);
		}
		else
		{
			// Getting an existing row view, reuse the holder

			viewHolder = (ViewHolder)rowView.getTag();
		}

		// Apply the palette colors and checked state

		viewHolder.primaryView.setBackgroundColor(getThemeColor(this.themeNames[position], Hue.PRIMARY));
		// Both swatches are repainted on every call because a recycled row may still show another
		// theme's colors.
		viewHolder.primaryDarkView.setBackgroundColor(getThemeColor(this.themeNames[position], Hue.PRIMARY_DARK));

		// The listener is replaced before setChecked below, so a recycled row's old listener,
		// bound to its former position, cannot fire and store the wrong theme.
		viewHolder.radioButton.setOnCheckedChangeListener
		(
			new CompoundButton.OnCheckedChangeListener()
			{
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
				{
					if (isChecked)
					{
						// position is captured per listener; clicking the row at position 3 stores
						// themeNames[3].
						ColorThemeAdapter.this.selectedTheme = themeNames[position];
						// Redrawing makes every visible row re-run setChecked against the new
						// selection, so the previously checked row is unchecked.
						ColorThemeAdapter.this.notifyDataSetChanged();   // redraw the list
					}
				}
			}
		);

		// When a recycled, unchecked button becomes checked here, this fires the new listener,
		// which stores the same name again and requests another redraw.
		viewHolder.radioButton.setChecked(this.themeNames[position].equals(this.selectedTheme));

		return rowView;
	}
}
