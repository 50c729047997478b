/*
 * Collects search results as SearchResultItem objects in a raw Vector, built through one of two
 * addItem overloads. The first takes a traffic-situation record: it localizes placeholders in the
 * situation text and turns the numeric icon code into a "#"-prefixed drawable resource ID. The
 * second builds a plain result and can parse a semicolon- and comma-separated string into Link
 * objects. Both overloads recreate the vector if it was set to null.
 */
package com.altevo.navigator.search;

import com.altevo.navigator.R;
import com.altevo.navigator.map.MapActivity;

import java.util.ArrayList;
import java.util.Vector;

import unnamed.Link;
import unnamed.SearchResultItem;

public class NearestResults
{
	public Vector items = new Vector();

	public NearestResults() {
	}
	
	/**
	 * item.icon must hold a decimal integer and item.situation must be non-null, or parseInt or
	 * replaceAll throws. MapActivity.instance must exist to supply the localized texts.
	 */
	public void addItem(String key, String name, String details, String icon, String info, int key1, String situation, String label, int category, int key2A, int key2B, int key2C, int kb)
	{
		if (items == null)
			items = new Vector();
		SearchResultItem item = new SearchResultItem();
		item.marked = false;
		item.key = key;
		item.name = name;
		item.details = details;
		item.icon = icon;
		item.info = info;
		item.value = key1;
		item.label = label;
		item.situation = situation;
		// The four trailing integers are stored in their argument order as values[0..3].
		item.values = new int[4];
		item.values[0] = key2A;
		item.values[1] = key2B;
		item.values[2] = key2C;
		item.values[3] = kb;
		
		
		// substitute the #DELAY# and #MINUTES# placeholders with localized text
		String otisTrafficSituationDelayText = MapActivity.instance.getString(R.string.otis_situation_delay);
		String otisTrafficSituationDurationText = MapActivity.instance.getString(R.string.otis_situation_minutes);
		// replaceAll takes a regular expression, but '#' and the letters are literals there, so
		// each placeholder is matched as written.
		String tempText = item.situation.replaceAll("#DELAY#", otisTrafficSituationDelayText);
		item.situation = tempText.replaceAll("#MINUTES#", otisTrafficSituationDurationText);
		
		// item.icon contains icon ID as string by default, convert this to a drawable resource reference
		StringBuilder iconName = new StringBuilder("#");
		int iconId = Integer.parseInt(item.icon);
		// Default for the codes whose case only breaks (12 to 14, 16, 18, 19, 21, 23 to 25) and
		// for 5 to 9 outside category 4.
		int tmpIconId = R.drawable.tmc_a22;

      switch (iconId) {
         case 1:
         case 2:
         case 20:
            tmpIconId = R.drawable.tmc_a23;
            break;
         case 3:
         case 4:
            tmpIconId = R.drawable.tmc_a27;
            break;
         case 5:
         case 6:
         case 7:
         case 8:
         case 9:
            // Codes 5 to 9 get their own icon only when category is 4.
            if (category == 4) {
               tmpIconId = R.drawable.tmc_b1;
            }
            break;
         case 10:
         case 22:
         case 29:
         case 30:
         case 31:
            tmpIconId = R.drawable.tmc_ij5;
            break;
         case 11:
            tmpIconId = R.drawable.tmc_a15;
            break;
         case 12:
            break;
         case 13:
         case 14:
            break;
         case 15:
            tmpIconId = R.drawable.tmc_a24;
            break;
         case 16:
            break;
         case 17:
            tmpIconId = R.drawable.tmc_a16;
            break;
         case 18:
         case 19:
         case 21:
            break;
         case 23:
            break;
         case 24:
            break;
         case 25:
            break;
         case 26:
            tmpIconId = R.drawable.tmc_b14;
            break;
         case 27:
            tmpIconId = R.drawable.tmc_b28;
            break;
         case 28:
            tmpIconId = R.drawable.tmc_ip11;
            break;
         default:
            // An unlisted code, such as 0 or 32, yields the string "#-1".
            tmpIconId = -1;
      }
		
		iconName.append(tmpIconId);
		// For example, an icon code "11" ends up as "#" followed by the integer ID of tmc_a15.
		item.icon = iconName.toString();

		items.add(item);
	}   // addItem
	
	public void addItem(String name, String details, String icon, int key1, int key2, String info, int key3, int key4, int key5, boolean bl, String links)
	{
		ArrayList<Link> linkList = null;
		
		if (items == null)
			items = new Vector();

		// links has the form "source,target,cost;source,target,cost". Each entry needs three integer fields,
		// or parsing throws. A null or empty string leaves the link list null.
		if (links != null && !links.isEmpty()) {
			String[] anotherSubStrings = links.split(";");
			linkList = new ArrayList<>();
			for (String link : anotherSubStrings) {
				String[] linkValues = link.split(",");
				Link myLink = new Link();
				myLink.source = Integer.parseInt(linkValues[0]);
				myLink.target = Integer.parseInt(linkValues[1]);
				myLink.cost = Integer.parseInt(linkValues[2]);

				linkList.add(myLink);
			}
		}

		// linkList stays null when links is null or empty, and that null is passed to the
		// constructor as is.
		items.add(new SearchResultItem(name, details, icon, key1, key2, info, key3, key4, key5, bl, linkList));
	}
	
}
