/*
 * Shows one category's subcategories as a checkbox list and edits a working copy of their
 * selection. onCreate copies each subcategory's selected flag into checkedStates. The checkboxes
 * and name taps change only that array, and the OK listener copies it back into the PoiSubType
 * objects. Leaving the dialog any other way leaves the category unchanged.
 */
package com.altevo.navigator.preferences;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.altevo.navigator.R;

import java.util.Vector;

public class DisabledSubPoisDlg extends AlertDialog
{
	public final PoiType poiType;
	public final Context context;
	public ListView listView; 
	/**
	 * Has one entry per subcategory, indexed like poiType.subTypes; it is sized in onCreate, so
	 * the subtype list must not change length while the dialog is open.
	 */
	public boolean[] checkedStates;

	/**
	 * Pre-OnCreate constructor.
	 * @param context The context.
	 * @param poiType The POI category to be configured.
	 */
	public DisabledSubPoisDlg(Context context, PoiType poiType) {
		// A theme id of 0 makes the dialog use the context's default alert dialog theme.
		super(context, 0);
		this.context = context;
		this.poiType = poiType;
	}

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
    	setTitle(poiType.name);
    	setIcon(2131230989);
    	setButton(AlertDialog.BUTTON_POSITIVE, context.getResources().getString(android.R.string.ok), new SubPoiSaveClickListener(this));

		listView = new ListView(context);

		PoiSubTypesAdapter subAdapter = new PoiSubTypesAdapter();
		listView.setAdapter(subAdapter);
    	
    	setView(listView);

    	// intialize additional arrays in the dialog
    	Vector subtypes = poiType.subTypes;
    	// Filled before super.onCreate, so it is ready before getView reads it.
    	checkedStates = new boolean[subtypes.size()];
	    for (int j = 0; j < subtypes.size(); j++)
	    {
	    	checkedStates[j] = ((PoiSubType)subtypes.get(j)).selected;
	    }

    	super.onCreate(savedInstanceState);
    }

    /**
     * List Adapter for list of POI subcategories that fills each ListItem with data using particular ListItem layout.
     */
	public class PoiSubTypesAdapter extends BaseAdapter
    {
    	@Override
    	public final int getCount()
    	{
    		return poiType.subTypes.size();
    	}

    	@Override
    	public final Object getItem(int position)
    	{
    		return poiType.subTypes.get(position);
    	}

    	@Override
    	public final long getItemId(int position)
    	{
    		return ((PoiSubType)poiType.subTypes.get(position)).category;
    	}

        @Override
        public final View getView(final int position, View convertView, ViewGroup parent)
    	{
        	PoiSubType st = (PoiSubType)getItem(position);
        	
        	LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A new row is inflated on every call, so each checkbox gets a listener bound to its
            // own position.
            View view = vi.inflate(2131624116, parent, false);
            
            TextView txt_ = view.findViewById(R.id.n);
            
            if (!st.key.isEmpty())
            {
            	txt_.setCompoundDrawablesWithIntrinsicBounds(st.createScaledIcon(), null, null, null);
            }
	        
	        CheckBox cb = view.findViewById(R.id.cb);
	       	// The state is set before the listener is attached, so setting the initial value does
	       	// not trigger a write-back.
	       	cb.setChecked(checkedStates[position]);
	        cb.setOnCheckedChangeListener(new SubPoiCheckedChangeListener(this, position));
            txt_.setText(st.getName());
	        // Tapping the name flips the checkbox, which fires the checkbox listener that records
	        // the change.
	        txt_.setOnClickListener(new SubPoiRowClickListener(cb));
            
            return view;
    	}
    	
    	DisabledSubPoisDlg getOuter()
    	{
    		return DisabledSubPoisDlg.this;
    	}
    }
}
