package com.altevo.navigator.routeinfo;

import android.content.Context;
import android.text.TextUtils;

import com.altevo.navigator.Core;
import com.altevo.navigator.Manoeuvres;
import com.altevo.navigator.R;
import com.altevo.navigator.RtgNav;

import unnamed.StringHelper;

/**
 * This class represents an item of the routing module itinerary.
 */
public class ItineraryData
{
	/**
	 * The complete manoeuvre array.
	 */
	public int[] manoeuvre;
	
	/**
	 * These three values identify the item, see equals().
	 */
	public final int nodeId;
	/**
	 * Only nodeId, edgeId and segmentId take part in equals and hashCode.
	 */
	public final int edgeId;
	public final int segmentId;
	
	public final boolean highlighted;
	
	/**
	 * Set true for the final destination point
	 */
	public final boolean destination;
	
	/**
	 * The road name of the manoeuvre, may be empty.
	 */
	public final String roadName;
	
	public ItineraryData(int[] manoeuvre, String roadName, int nodeId, int edgeId, int segmentId, boolean highlighted, boolean destination)
	{
		this.manoeuvre = manoeuvre;
		this.roadName = roadName;
		this.nodeId = nodeId;
		this.edgeId = edgeId;
		this.segmentId = segmentId;
		this.highlighted = highlighted;
		this.destination = destination;
	}
	
	/**
	 * Create a text with the distance from this itinerary item to the next one
	 * @return text for the hint/lower in the itinerary item display columns
	 */
	public final String describeDistance(Context context, int itineraryId)
	{
		// Special case for the link end
		if (this.manoeuvre[0] == 1 && this.manoeuvre[1] == 2)
		{
			// The link end shows a fixed text instead of a distance.
			return context.getString(R.string.distanceToItineraryManoeuvre_Link_end);
		}
		
		// Display the distance to the next link
		int distance = RtgNav.getInstance().itineraryItem(itineraryId + 1).manoeuvre[6] - this.manoeuvre[6];
		String prefix = context.getString(R.string.distanceToItineraryManoeuvre_ToNextManoevre_Prefix);
		String distanceText = Core.formatValue(distance, 1, 0, 3);
		
		return prefix + " " + distanceText;
	}

	/**
	 * Looks up strings for the current language (-> context) for the manoeuvre data.
	 * @param formatTextStyles set to format the string with HTML tags
	 * @return text describing the manoeuvre for a display widget
	 */
	public final String describeManoeuvre (Context context, boolean formatTextStyles)
	{
		// Special case for the final destination
		if (this.destination)
		{
			return context.getString(R.string.itnry_MastrRoute_Destination) + " " + (formatTextStyles ? TextUtils.htmlEncode(this.roadName) : this.roadName);
		}
		
		int textRes = Manoeuvres.getManoeuvreTextRes(this.manoeuvre);		
		String s = context.getString(textRes);
		
		// roadName must not be null; the destination branch, however, accepts an empty name.
		if (this.roadName.length() > 0)
		{			
			// If the road name exists then append it
			if (formatTextStyles)
			{
				s = StringHelper.newBuilder(s, " ")
						.append(context.getString(R.string.manoeuvre_manoeuvreWithName_Prefix))
						.append(" ")
						.toString();
				
				// The road name is HTML-escaped so its characters are shown as plain text.
				s = s + "<b>" + TextUtils.htmlEncode(this.roadName) + "</b>";
			}
			else
			{
				s = StringHelper.newBuilder(s, " ")
						.append(context.getString(R.string.manoeuvre_manoeuvreWithName_Prefix))
						.append(" ")
						.append(this.roadName)
						.toString();
			}
			
		}		
		
		return s;
	}

	@Override
	public boolean equals(Object object)
	{
		// Equal when all three identifying values match
		if (object instanceof ItineraryData)
		{
			ItineraryData other = (ItineraryData)object;
			
			// Manoeuvre, road name and flags are ignored, so two items with the same ids are equal
			// even if their other data differ.
			if (this.nodeId == other.nodeId && this.edgeId == other.edgeId && this.segmentId == other.segmentId)
				return true;
		}
		
		return false;
	}

	@Override
	public int hashCode()
	{
		return 31 * (31 * this.nodeId + this.edgeId) + this.segmentId;
	}
}
