/*
 * Builds the route itinerary list rows from a vector of ItineraryData. Each row shows a manoeuvre
 * icon chosen from the item's manoeuvre array, an HTML instruction text, the distance to the next
 * item and a formatted distance value. The row background is picked from the item's highlight and
 * repair state. Rows are recycled through a ViewHolder kept on the view tag, so every branch
 * resets each view an earlier item may have set.
 */
package com.altevo.navigator.routeinfo;

import android.graphics.PorterDuff;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.altevo.navigator.Core;
import com.altevo.navigator.R;
import com.altevo.navigator.map.MapActivity;

import java.util.Vector;

/**
 * Adapter for displaying itinerary data in the list view.
 */
public class ItineraryAdapter extends BaseAdapter
{
	/**
	 * getCount, getItem and getView all read this vector through getItineraries.
	 */
	public Vector<ItineraryData> itineraries;
	public FragmentActivity activity;

	public ItineraryAdapter(FragmentActivity activity)
	{
		this.activity = activity;
		this.itineraries = new Vector<>();
	}
	
	public class ViewHolder
	{
		public TextView hintText;
		public TextView distanceText;
		public ImageView icon;
		public TextView instructionText;
	}

	@Override
	public boolean areAllItemsEnabled()
	{
		return true;
	}

	public final synchronized Vector<ItineraryData> getItineraries()
	{
		return this.itineraries;
	}

	@Override
	public final int getCount()
	{
		return this.getItineraries().size();
	}

	@Override
	public final Object getItem(int position)
	{
		return this.getItineraries().get(position);
	}

	@Override
	public final long getItemId(int position)
	{
		return position;
	}

	/**
	 * This is where the view for an item is created/adjusted.
	 */
	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		FragmentActivity act = this.activity;		
		act.getResources();
		ViewHolder holder = null;
		
		// A new row is inflated and its four child views are looked up once and kept in a
		// ViewHolder on the view's tag; a recycled row reuses them.
		if (convertView == null)
		{
			LayoutInflater inflater = (LayoutInflater)act.getSystemService("layout_inflater");
			convertView = inflater.inflate(R.layout.itinerary_member, null);
			
			holder = new ViewHolder();
			holder.hintText = (TextView)convertView.findViewById(R.id.lowerLine);
			holder.distanceText = (TextView)convertView.findViewById(R.id.rightMost);
			holder.icon = (ImageView)convertView.findViewById(R.id.leftMostIcon);
			holder.instructionText = (TextView)convertView.findViewById(R.id.textInstruction);
			
			convertView.setTag(holder);
		} 
		else 
		{
			// Get info from previous instance from holders field
			holder = (ViewHolder)convertView.getTag();
		}

		// Get current itinerary member
		ItineraryData data = (ItineraryData)this.getItineraries().get(position);

		// Fill data into the view
		int icon = -1;
		
		// An unknown manoeuvre shows only a text line, with no icon and the standard background.
		if (data.manoeuvre[0] == -1)
		{
			// Every view is cleared here because a recycled row may still show another item's icon
			// and texts; the early return skips describeManoeuvre and the distance lookups.
			convertView.setBackgroundColor(MapActivity.instance.resolveThemeColor(R.attr.navigationDataTopActivityBackgroundColor));
			holder.icon.setImageDrawable(null);
			holder.instructionText.setText("Unknown manoeuvre");
			holder.distanceText.setText("");
			holder.hintText.setText("");
			
			return convertView;
		}
		
		// Roundabout icons, chosen by direction and exit angle
		if (data.manoeuvre[0] == 5)
		{
			// manoeuvre[2] is divided into steps of 51 and shifted to start at 1: values 0..50
			// give 1, and 120 gives 120/51 = 2, then 3, which selects ico_roundaboutright3 when
			// manoeuvre[1] is 0. Values of 408 and above give 9 or more, match no case and leave
			// icon at -1.
			int azimuth = (data.manoeuvre[2] / 51) + 1;

			// manoeuvre[1] picks the right-hand icon set for 0 and the left-hand set for 1; any
			// other value leaves no icon.
			if (data.manoeuvre[1] == 0)
			{
				switch (azimuth)
				{
					case 1:
						icon = R.drawable.ico_roundaboutright1;
						break;
					case 2:
						icon = R.drawable.ico_roundaboutright2;
						break;
					case 3:
						icon = R.drawable.ico_roundaboutright3;
						break;
					case 4:
						icon = R.drawable.ico_roundaboutright4;
						break;
					case 5:
						icon = R.drawable.ico_roundaboutright5;
						break;
					case 6:
						icon = R.drawable.ico_roundaboutright6;
						break;
					case 7:
						icon = R.drawable.ico_roundaboutright7;
						break;
					case 8:
						icon = R.drawable.ico_roundaboutright8;
						break;
				}
			}
			else if (data.manoeuvre[1] == 1)
			{
				switch (azimuth)
				{
					case 1:
						icon = R.drawable.ico_roundaboutleft1;
						break;
					case 2:
						icon = R.drawable.ico_roundaboutleft2;
						break;
					case 3:
						icon = R.drawable.ico_roundaboutleft3;
						break;
					case 4:
						icon = R.drawable.ico_roundaboutleft4;
						break;
					case 5:
						icon = R.drawable.ico_roundaboutleft5;
						break;
					case 6:
						icon = R.drawable.ico_roundaboutleft6;
						break;
					case 7:
						icon = R.drawable.ico_roundaboutleft7;
						break;
					case 8:
						icon = R.drawable.ico_roundaboutleft8;
						break;
				}
			}
		}
		
		// Ordinary turn
		if (data.manoeuvre[0] == 2)
		{
			// Values 1 to 8 each map to one icon; any other value leaves icon at -1.
			switch (data.manoeuvre[1])
			{
				case 1:
					icon = R.drawable.ico_turnhardright;
					break;
				case 2:
					icon = R.drawable.ico_turnright;
					break;
				case 3:
					icon = R.drawable.ico_turnslightright;
					break;
				case 4:
					icon = R.drawable.ico_straight;
					break;
				case 5:
					icon = 2131231223;
					break;
				case 6:
					icon = R.drawable.ico_turnslightleft;
					break;
				case 7:
					icon = R.drawable.ico_turnleft;
					break;
				case 8:
					icon = R.drawable.ico_turnhardleft;
					break;
			}
		}
		
		// The manoeuvre[0] checks are separate ifs, but each one tests a different value, so at
		// most one of them sets the icon.
		if (data.manoeuvre[0] == 4)
		{
			switch (data.manoeuvre[1])
			{
			case 0:
				icon = 2131231226;
				break;
				
			case 1:
				icon = R.drawable.ico_easy_toll;
				break;
			}
		}
		
		if (data.manoeuvre[0] == 3)
		{
			switch (data.manoeuvre[1])
			{
			case 0:
				icon = 2131231223;
				break;
				
			case 1:
				icon = R.drawable.ico_turnslightright;
				break;
			}
		}
		
		// Special cases
		if (data.manoeuvre[0] == 1)
		{
			// For manoeuvre[1] of 2 and 3, the icon also depends on manoeuvre[2] being 0, 1 or 2;
			// any other value there leaves no icon.
			switch (data.manoeuvre[1])
			{
			case 2:
				if (data.manoeuvre[2] == 0)
				{
					icon = 2131231228;
				}
				else if (data.manoeuvre[2] == 1)
				{
					icon = 2131231229;
				}
				else if (data.manoeuvre[2] == 2)
				{
					icon = 2131231230;
				}
				break;
				
			case 3:
				if (data.manoeuvre[2] == 0)
				{
					icon = 2131231252;
				}
				else if (data.manoeuvre[2] == 1)
				{
					icon = 2131231253;
				}
				else if (data.manoeuvre[2] == 2)
				{
					icon = 2131231254;
				}
				break;
				
			case 4:
				icon = 2131231225;
				break;
			}
		}
		
		// Kind 1 with subtype 2 or 3 is the case that gets the repair background when highlighted.
		boolean isRoadChangeRepair =  ((data.manoeuvre[0] == 1) && ((data.manoeuvre[1] == 3) || (data.manoeuvre[1] == 2)));
		// With no icon found the row gets the standard background, no icon and its own texts.
		if (icon != -1)
		{
			// Rows that are not highlighted get the standard theme colour. Highlighted rows get
			// the repair colour in the repair case and a transparent background (colour 0)
			// otherwise.
			if (!data.highlighted)
			{
				// Standard background color for an item
				convertView.setBackgroundColor(MapActivity.instance.resolveThemeColor(R.attr.navigationDataTopActivityBackgroundColor));
			}
			else
			{
				if (isRoadChangeRepair)
				{
					// Background to show road repair issues
					convertView.setBackgroundColor(MapActivity.instance.resolveThemeColor(R.attr.navigationDataRepairColor));
				}
				else
				{
					// Background for the item where navigation is
					convertView.setBackgroundColor(0);
				}
			}
			
			// Set the icon image and the color
			holder.icon.setImageResource(icon);
			// SRC_IN tints the icon's opaque pixels with the itemIcon colour and keeps its shape.
			holder.icon.setColorFilter(act.getColor(R.color.itemIcon), PorterDuff.Mode.SRC_IN);
		}
		else
		{
			convertView.setBackgroundColor(MapActivity.instance.resolveThemeColor(R.attr.navigationDataTopActivityBackgroundColor));
			holder.icon.setImageDrawable(null);
		}
		
		// Set up text info
		holder.instructionText.setText(Html.fromHtml(data.describeManoeuvre(act, true)));
		// describeDistance subtracts this item's manoeuvre[6] from that of the item at position +
		// 1, read from the routing module; the link-end case returns a fixed text instead.
		holder.hintText.setText(data.describeDistance(act, position));
		// The right-hand column shows manoeuvre[6] itself, the same value that describeDistance
		// takes differences of.
		holder.distanceText.setText(Core.formatValue(data.manoeuvre[6], 1, 0, 3));
		
		return convertView;
	}

	@Override
	public int getViewTypeCount()
	{
		return 1;
	}

	@Override
	public boolean hasStableIds()
	{
		return false;
	}

	@Override
	public boolean isEmpty()
	{
		return this.getCount() == 0;
	}
}
