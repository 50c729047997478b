/*
 * Lets the user switch POI categories on and off and stores the ids of the switched-off categories
 * as one comma-separated preference. onCreate loads the preferences, onStart rebuilds poiGroups
 * from the map's POI descriptions and the saved list, and onCreateDialog shows them through a
 * selection adapter bound to this fragment. The OK handler receives this fragment, and
 * saveDisabledPois walks poiGroups and writes the ids back.
 */
package com.altevo.navigator.preferences;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import com.altevo.navigator.R;
import com.altevo.navigator.map.Map;
import com.altevo.navigator.map.poi.PoiInfos;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import unnamed.ClickHandler;
import unnamed.ItemEntry;
import unnamed.ItemListHolder;
import com.altevo.navigator.map.poi.PoiInfo;
import unnamed.SelectionController;

/**
  Class responsible for extract and save available POIs and show them as setup dialog
*/
public class DisabledPOIsDialogFragment extends DialogFragment
{
	/// Persistent data storage
	public SharedPreferences preferences;

	/// hierarchically organized list of POIs descriptions (to show names in GUI)
	public Vector poiGroups;

	public ListView poiList;

	@Override
	public final Dialog onCreateDialog(Bundle savedInstanceState)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle(getContext().getResources().getString(R.string.pref_poitypes));
		builder.setIcon(R.drawable.ic_alert_setup);
		builder.setPositiveButton(getContext().getResources().getString(android.R.string.ok), new ClickHandler(this, (byte) 8));

		poiList = new ListView(getContext());
		SelectionController adapter = new SelectionController(this);
		poiList.setAdapter(adapter);

		builder.setView(poiList);
		AlertDialog alertdialog = builder.create();
		// Cancelling drops the changes: the groups are rebuilt from the saved list on the next start.
		alertdialog.setOnCancelListener(dialog -> dismiss());
		return alertdialog;
	}


	/** Collect ids of disabled POIs from the hierarchical data structure and save them
	*/
	public final void saveDisabledPois()
	{
		// Builds the string from the children only: group holders themselves are never written,
		// and a child is saved when its isFolder flag is false.
		String disabledPOIsStr = "";

		Iterator groupIterator = poiGroups.iterator();
		while (groupIterator.hasNext()) {
			ItemListHolder group = (ItemListHolder)groupIterator.next();
			Iterator i = group.children.iterator();
			while (i.hasNext())
			{
				ItemEntry wl  = (ItemEntry)i.next();
				if (!wl.isFolder)
				{
					// A comma goes before every id except the first, so ids 5 and then 12 give
					// "5,12".
					disabledPOIsStr = new StringBuilder(disabledPOIsStr).append((disabledPOIsStr.isEmpty() ? "" : ",")).append(wl.id).toString();
				}
			}
		}

		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(getContext().getString(R.string.cfg_disabled_pois), disabledPOIsStr);
		// apply updates the in-memory value at once and writes to disk in the background.
		editor.apply();
	}


	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		preferences = PreferenceManager.getDefaultSharedPreferences(getContext());

	}

	@Override
	public final void onStart()
	{
		PoiInfos poiInfos = Map.getInstance().poiInfos;

		// parse information to list
		String[] disabledPOIs = preferences.getString("disabled_pois", "").split(",");
		// Kept as a list for contains lookups by id string, so category 7 counts as disabled when
		// "7" is one of the saved entries.
		List<String> str = new ArrayList<String>(Arrays.asList(disabledPOIs));

		// create structure for visualization
		poiGroups = new Vector();
		for (int j = 0; j < poiInfos.items.size(); j++)
		{
			PoiInfo p = j < poiInfos.items.size() ? (PoiInfo)poiInfos.items.get(j) : null;

			String name = p.getName();
			int id = p.category;
			// The regex matches one backslash: a name "Food\Cafe" gives group "Food" and subgroup
			// "Cafe", and a name with no backslash has no subgroup.
			String[] split = name.split("\\\\");
			String group = split[0];
			String subGroup = split.length > 1 ? split[1] : null;
			boolean hasSubGroup = (subGroup != null);
			boolean groupFound = false;
			for (int i = 0; i < poiGroups.size(); i++)
			{
				// An existing holder whose name equals the group text receives the new child.
				if (((ItemListHolder)poiGroups.get(i)).name.equals(group))
				{
					if (hasSubGroup)
					{
						groupFound = true;
						boolean enabled = !str.contains(String.valueOf(id));
						ItemEntry subitem = null;
						subitem = new ItemEntry(p); 
						// isFolder holds the enabled state here: it is true unless the category id
						// is in the saved list, and saveDisabledPois writes back the entries where
						// it is false.
						subitem.isFolder = enabled;
						((ItemListHolder)poiGroups.get(i)).children.add(subitem);
					}
					// When the item has no subgroup, groupFound stays false, so the block below
					// adds a separate holder for it.
					break;
				}
			}

			// no group to add the item to - create folder structure
			if (!groupFound)
			{
				// The new holder is built from the item itself, and the item becomes its first
				// child only if it has a subgroup.
				ItemListHolder wl = new ItemListHolder(p);
				poiGroups.add(wl);
				if (hasSubGroup)
				{
					boolean enabled = !str.contains(String.valueOf(id));
					ItemEntry subitem = null;
					subitem = new ItemEntry(p);
					subitem.isFolder = enabled;
					wl.children.add(subitem);
				} 
			}
		}

		// Called last, after poiGroups is rebuilt, so the dialog is shown only once its data is
		// ready.
		super.onStart();
	}


}
