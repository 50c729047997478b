/*
 * Turns a list of search results into list rows for the search screen, reusing each row view
 * through a ViewHolder kept in the view's tag. getView shows an optional icon, an arrow on the
 * selected result, a title with the matched range coloured, and a subtitle built from the
 * description and extra text. Rows for inactive results are disabled and drawn in the plain
 * background colour.
 */
package com.altevo.navigator.search;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.altevo.navigator.R;
import com.altevo.navigator.map.MapActivity;
import com.altevo.navigator.scheme_editor.Util;

import java.util.Vector;

import unnamed.StringHelper;

/************************************************************************
 * CLass: SearchAdapter
 *
 * Description: Custom search adapter
 *
 *************************************************************************/

public class SearchAdapter extends BaseAdapter
{
	
	public final SearchActivity activity;
	/**
	 * Every adapter method indexes this vector by list position, so it must not be null when the
	 * list asks for rows.
	 */
	public Vector<SearchResult>	results;
	
	
	public SearchAdapter(SearchActivity activity)
	{
		super();

		results = new Vector<>();
		this.activity = activity;
	}
	

	/**
	 * Inactive results cannot be clicked; an index outside the vector throws rather than returning
	 * false.
	 */
	public boolean isEnabled(int i) {
		return (results.get(i)).active;
	}
	
	
	public int getCount()
	{
		return results.size();
	}

	
	public Object getItem(int position)
	{
		return results.get(position);
	}

	
	public long getItemId(int position)
	{
		// The position doubles as the id, so ids are not stable when results change.
		return position;
	}

	
	/**
	 * Names containing an ID get a generic label with the name in parentheses.
	 *
	 * @param name
	 * @return formatted name
	 */
	public String formatTitle(String name)
	{
		String newTitle;
		
		// The check is case-sensitive and looks for the marker anywhere in the name.
		if (name.contains("ID="))
		{
			newTitle = activity.getString(R.string.titit148) + " (" + name + ")";
		}
		else
			newTitle = name;
		
		return newTitle;
	}
	
	
	public View getView(int position, View convertView, ViewGroup parent)
	{
		final SearchResult result = results.get(position);
		ViewHolder holder;
		
		// Recycled rows keep their holder and the hidden right icon and tile, so those lookups and
		// hiding run only when a row is first inflated.
		if (convertView == null)
		{
			LayoutInflater inflater = activity.getLayoutInflater();
			convertView = inflater.inflate (R.layout.activity_search_item, null, true);
		
			holder = new ViewHolder();
			
			holder.titleView = (TextView) convertView.findViewById(R.id.titleView);
			holder.subtitleView = (TextView) convertView.findViewById(R.id.subtitleView);
			holder.iconView = (ImageView) convertView.findViewById(R.id.icon);
			
			holder.subtitleView.setMaxLines(3);
			
			convertView.setTag(holder);
			
			convertView.findViewById(R.id.rightIconView).setVisibility(View.GONE);
			convertView.findViewById(R.id.tileView).setVisibility(View.GONE);
		}
		else
			holder = (ViewHolder)convertView.getTag();
		
		
		String icon = result.icon;
		boolean isActive = result.active;
		int matchEnd = result.matchEnd;
		int matchStart = result.matchStart;
		
    	
    	// An empty icon name hides the image so a recycled row does not show a stale icon.
    	if (icon.length() > 0)
    	{
			holder.iconView.setVisibility(View.VISIBLE);
    		holder.iconView.setImageDrawable(Util.getIconDrawable(activity, result.icon));
		}
		else
			holder.iconView.setVisibility(View.GONE);						
		
		
		// Staying null for unselected rows clears any arrow left on a recycled view.
		Drawable arrowRight = null;
		if (result.selected)
		{
			arrowRight = activity.getResources().getDrawable(R.drawable.ic_arrow_forward_24dp);
			
			int accentColor = MapActivity.instance.resolveThemeColor(R.attr.accentColor);
			arrowRight.setColorFilter(accentColor, PorterDuff.Mode.SRC_IN);
		}
		 
		holder.titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowRight, null);
		
		
		// The span needs a valid, non-empty range inside the title. It is applied to the text
		// returned by formatTitle; when the label is prefixed, the range is moved to the name.
		if (matchStart >= 0 && matchEnd > matchStart && isActive && matchEnd <= result.title.length())
		{
			String formatted = formatTitle(result.title);
			// With a prefix the name starts right after the label and " (". For a label of length
			// 5 and name "ID=7", the formatted length is 12, so offset = 12 - 4 - 1 = 7 = 5 + 2.
			int offset = formatted.equals(result.title) ? 0 : formatted.length() - result.title.length() - 1;
			// Resetting the appearance undoes the plain colour an inactive result may have left on
			// this recycled view.
			holder.titleView.setTextAppearance(activity, R.style.List_row_title_text_appearance);
			holder.titleView.setText(formatted, TextView.BufferType.SPANNABLE);
			Spannable spannable = (Spannable) holder.titleView.getText();
			
			int highlightColour = MapActivity.instance.resolveThemeColor(R.attr.colorSecondary);
			
			// highlight matching part
			spannable.setSpan(
					new ForegroundColorSpan(highlightColour),
					matchStart + offset, matchEnd + offset,
					0);
		}
		else
		{
			// Reached when there is no match, the result is inactive, or the range falls outside
			// the title.
			holder.titleView.setText(formatTitle(result.title));
			
			if (!isActive)
			{
				int defaultColour = MapActivity.instance.resolveThemeColor(R.attr.colorOnBackground);
				holder.titleView.setTextColor(defaultColour);
			}
			else
				holder.titleView.setTextAppearance(activity, R.style.List_row_title_text_appearance);
		}
		
		
		
		String description = result.description.length() != 0 ? result.description : "";
		
		// An extraValue of -1 means there is no extra text. Otherwise it is joined with a comma
		// only when a description exists, so "Street" and "2 km" give "Street, 2 km".
		if (result.extraValue != -1)
		{
			description = StringHelper.newBuilder(description)
					.append((description.length() != 0 ? ", " : ""))
					.append(result.extraText)
					.toString();
		}
		
		holder.subtitleView.setText(description);
		// Hiding an empty subtitle lets the row collapse to the title alone.
		holder.subtitleView.setVisibility(description.length() != 0 ? View.VISIBLE : View.GONE);
		
		return convertView;
	}
	
	
	public boolean isEmpty()
	{
		return results.size() == 0;
	}
	
	
	/**
	 * Caches the three child views found once at inflation so rebinding skips findViewById.
	 */
	public static class ViewHolder
	{
		public TextView titleView;
		public TextView subtitleView;
		public ImageView iconView;
	}
}
