/*
 * Builds a dialog where the user enables or disables POI subcategories grouped by category, and
 * stores the disabled subcategory ids in shared preferences as a comma-joined string. onStart
 * rebuilds poiTypes from the map's POI list and the stored string, grouping entries by the part of
 * the name before a backslash. The inner adapter draws one row per category showing how many of
 * its subcategories are selected. Row taps go to listeners that toggle a whole category or open a
 * per-category subdialog; both paths copy the states to same-id subcategories in other categories.
 * OK and cancel both write the result through saveDisabledPois.
 */
package com.altevo.navigator.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.altevo.navigator.R;
import com.altevo.navigator.map.Map;
import com.altevo.navigator.map.poi.PoiInfo;
import com.altevo.navigator.map.poi.PoiInfos;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Vector;

/**
 * Allows to individually disable POIs by categories and subcategories
 */
public class DisabledPoisDlg extends AlertDialog
{
	/**
	 * Rebuilt on every onStart and read by the adapter, saving and propagation code; the adapter
	 * treats null as an empty list.
	 */
	public Vector poiTypes;
	/**
	 * Used for inflating rows, reading resources and creating the list and subdialogs; the
	 * constructor does not set it, so the caller must assign it before the dialog is created.
	 */
	public Context context;
	public ListView poiListView; 
	/**
	 * Read in onStart and written by saveDisabledPois; it must be assigned before the dialog is
	 * shown.
	 */
	public SharedPreferences preferences;
	
	public DisabledPoisDlg(Context context, int themeResId) {
		super(context, themeResId);
	}

	/**
	 * List Adapter for list of POI categories that fills each ListItem with data using particular ListItem layout.
	 */
	public class PoiTypesAdapter extends BaseAdapter
    {
    	@Override
    	public final int getCount()
    	{
    		if (poiTypes != null)
    			return poiTypes.size();
    		else
    			return 0;
    	}

    	@Override
    	public final Object getItem(int position)
    	{
    		if (poiTypes != null)
    			return poiTypes.get(position);
    		else
    			return null;
    	}

    	@Override
    	public final long getItemId(int position)
    	{
    		// The row id is the category id, or -1 when there is no data.
    		if (poiTypes != null)
    			return ((PoiType)poiTypes.get(position)).category;
    		else
    			return -1;
    	}

        @Override
        public final View getView(int position, View convertView, ViewGroup parent)
    	{
        	// A fresh row is inflated on every call and convertView is ignored, so each listener
        	// below is bound to this row's category.
        	PoiType t = (PoiType)getItem(position);
        	
        	LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = vi.inflate(2131624135, parent, false);

            TextView txt = view.findViewById(R.id.n);
            String txt_text = t.name;
            Vector subtypes = t.subTypes;
            txt.setText(txt_text);
            // With an empty key the icon view keeps whatever the layout gives it.
            if (!t.key.isEmpty())
            {
            	ImageView img = view.findViewById(R.id.icon);
            	img.setImageDrawable(t.createScaledIcon());
            }
            TextView alt = view.findViewById(R.id.all);
            
            int subtypesCount = subtypes.size();
            int selectedSubtypes = t.countSelectedSubTypes();
    		String subTypesString = "";
    		// With no subcategories selected one resource string is shown, with all of them
    		// another, and otherwise a ratio: 3 of 5 selected shows "3/5". A category without
    		// subcategories has 0 == 0 and takes the first branch.
    		if (selectedSubtypes == 0)
    			subTypesString = context.getResources().getString(2132019191);
    		else if (selectedSubtypes == subtypesCount)
    			subTypesString = context.getResources().getString(2132019190);
    		else
    			subTypesString = selectedSubtypes + "/" + subtypesCount;
            alt.setText(subTypesString);
            // Tapping the count label toggles the whole category, and tapping the name opens the
            // subcategory dialog.
            alt.setOnClickListener(new PoiTypeToggleListener(this, t));
            
            txt.setOnClickListener(new PoiTypeOpenListener(this, t));
            
            return view;
    	}
        
        /**
         * Lets the listener classes reach the dialog's fields from an adapter reference.
         */
        DisabledPoisDlg getOuter()
        {
        	return DisabledPoisDlg.this;
        }
        
        /**
         * Copies the states of the given category's subtypes to the same subtypes in other categories.
         */
        public static void propagateSubTypeStates(PoiTypesAdapter poiTypesAdapter, PoiType poiType)
        {
        	for (PoiSubType poiSubType : (Vector<PoiSubType>) poiType.subTypes)
        	{
        		for (PoiType p0 : (Vector<PoiType>) poiTypesAdapter.getOuter().poiTypes)
        		{
        			// The given category is skipped, so only other categories change, and each
        			// subcategory with a matching id takes the given state.
        			if (p0.category != poiType.category)
        			{
        				for (PoiSubType s : (Vector<PoiSubType>) p0.subTypes)
        				{
        					if (s.category == poiSubType.category)
        					{
        						s.selected = poiSubType.selected;
        					}
        				}
        			}
        		}
        	}
        }
    }
    
    /**
     * Saves disabled POIs.
     */
    public final void saveDisabledPois()
    {
    	// Joins the ids of unselected subcategories with commas: if ids 12 and 40 are unchecked
    	// the result is "12,40", and if none are it is an empty string. An id shared by two
    	// categories is written once for each category.
    	String disabled = "";
    	Iterator it = poiTypes.iterator();
        while (it.hasNext())
        {
        	PoiType t = (PoiType)it.next();

        	for (PoiSubType st : (Vector<PoiSubType>) t.subTypes)
        	{
        		if (!st.selected)
        		{
        			disabled += (disabled.isEmpty()? "" : ",") + st.category;
        		}
        	}
        }
        
        SharedPreferences.Editor prefs = preferences.edit();
        // apply commits the edit to memory at once and writes it to disk in the background.
        prefs.putString(getContext().getString(R.string.cfg_disabled_pois), disabled);
		prefs.apply();
    }
    
    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
    	// All of this is set before super.onCreate so the title, button, cancel handler and list
    	// view are in place when the dialog builds its content.
    	setTitle(context.getResources().getString(2132018804));
    	setIcon(2131230989);
    	setButton(AlertDialog.BUTTON_POSITIVE, context.getResources().getString(android.R.string.ok), new PoiSaveClickListener(this));
    	setOnCancelListener(new PoiSaveCancelListener(this));

    	poiListView = new ListView(context);

    	// The adapter reads poiTypes only when drawing, so it can be attached before onStart fills
    	// the list.
    	PoiTypesAdapter poiTypesAdapter = new PoiTypesAdapter();
    	poiListView.setAdapter(poiTypesAdapter);
    	
    	setView(poiListView);
    	
    	super.onCreate(savedInstanceState);
    }

    /**
     * Prepares dialog box contents.
     */
    @Override
    public final void onStart()
    {
    	// Runs each time the dialog is shown, so poiTypes is rebuilt from preferences and any
    	// in-memory state not yet saved is discarded.
    	PoiInfos poiInfos = Map.getInstance().poiInfos;
    	
    	String prefPoisDisabled = preferences.getString("disabled_pois", "");
        // An id starts selected unless its string form appears in this list.
        ArrayList allPoisList = new ArrayList<>(Arrays.asList(prefPoisDisabled.split(",")));
        
    	poiTypes = new Vector();
    	
        for (int i = 0; i < poiInfos.items.size(); i++)
        {
			PoiInfo pi = i < poiInfos.items.size()? (PoiInfo)poiInfos.items.get(i) : null;
        	
        	String poiPathName = pi.getName();
        	int id = pi.category;
        	
        	// split name to type/subtype on backslash (if the subtype exists)
            String[] poiName = poiPathName.split("\\\\");
            // For example "Food\Pizza" gives the type Food and the subtype Pizza.
            String poiNameType = poiName[0];
            String poiNameSubType = poiName.length > 1? poiName[1] : null;
            
            boolean haveSubtype = poiNameSubType != null;
            boolean isFound = false;
            // Linear search for an existing category with the same type name; the first match ends
            // the loop.
            for (int j = 0; j < poiTypes.size(); j++)
            {
            	PoiType t = (PoiType)poiTypes.get(j);
            	if (!t.name.equals(poiNameType))
				{
					continue;
				}
				if (haveSubtype)
				{
					// Selected unless this entry's numeric category id is stored as disabled.
					boolean selected = !allPoisList.contains(String.valueOf(id));
					PoiSubType subType = new PoiSubType(pi);
					subType.selected = selected;
					t.subTypes.add(subType);
					isFound = true;
				}
				break;
			}
			
			// The first entry seen for a type name creates the category from its PoiInfo, and that
			// entry's subtype, if any, becomes the first subcategory.
			if (!isFound)
			{
				// add a new poiType
				PoiType t = new PoiType(pi);
				poiTypes.add(t);
				
				if (haveSubtype)
				{
					boolean selected = !allPoisList.contains(String.valueOf(id));
					PoiSubType subType = new PoiSubType(pi);
					subType.selected = selected;
					t.subTypes.add(subType);
				}
			}
		}
    	
    	// super.onStart is called after the data is built so the list appears already filled.
    	super.onStart();
    }
}
