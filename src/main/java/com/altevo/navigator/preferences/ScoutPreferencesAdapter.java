/*
 * Builds a fixed list of rows for the Scout settings screen in the constructor and renders each
 * row by its type in getView. Dividers show a heading. Checkbox rows (choices, sources and
 * distance levels) keep their checked state in the item's enabled flag. Action rows show a button
 * that either opens the speed warning dialog or hands a downloads request to the parent fragment
 * manager. Which rows exist depends on whether any Scout sources are available when the adapter is
 * created.
 */
package com.altevo.navigator.preferences;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.altevo.navigator.R;
import com.altevo.navigator.RtgNav;
import com.altevo.navigator.map.Scout;

import java.util.Vector;

import unnamed.StringPair;

/**
 * Adapter defines how Scout preferences table is created in preferences activity (Scout preferences section).
 *
 */
public class ScoutPreferencesAdapter extends BaseAdapter {

    /**
     * Listener interface
     */
    public interface AdapterListener{};

    /**
     * Parent fragment, used only by the download action to reach its fragment manager.
     */
    public final ScoutPreferencesFragment fragment;

    public final Context context;
    /**
     * Rows in display order; each row's position in this list is also its item id.
     */
    public final Vector<SpItem> items;

    public ScoutPreferencesAdapter(Context context, ScoutPreferencesFragment parentFragment){
        super();

        fragment = parentFragment;
        this.context = context;
        items = new Vector<>();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // A units value of "1" gives meters and any other value gives yards; the suffix is
        // appended to the distance level labels, e.g. "100m" or "100yd".
        String distanceUnit = preferences
                .getString(context.getString(R.string.pref_key_units), "1")
                .equals("1") ? "m" : "yd";


        // INTERFACE TAB
        String interfaceTitle = context.getResources().getString(R.string.divider_interface);
        items.add(SpItem.create(interfaceTitle, SpItem.ItemType.DIVIDER));
        items.add(SpItem.fromSetting(preferences, context, R.string.pref_scout_show_sfv, R.string.pref_key_scout_show_sfv, true));
        items.add(SpItem.fromSetting(preferences, context, R.string.pref_scout_arrows, R.string.pref_key_scout_arrows, true));


        // SPEED LIMITS TAB
        items.add(SpItem.create(context.getString(R.string.sv_settings), "THRESHOLD", true, SpItem.ItemType.ACTION));

        // With no sources, only the download button follows the threshold button; otherwise there
        // is one checkbox per source plus the distance level section.
        ScoutSources speedWarningSources = RtgNav.getInstance().getScoutSources();
        // no downloaded sources available
        if(speedWarningSources.items == null || speedWarningSources.items.isEmpty()){
            items.add(SpItem.create(context.getString(R.string.sv_no_source_downloaded), "DOWNLOAD", true, SpItem.ItemType.ACTION));
        }
        else {
            // A source starts checked when the stored active sources string contains its second
            // string as a substring.
            for (StringPair it : speedWarningSources.items)
                items.add(SpItem.create(it.first, it.second, PreferenceManager.getDefaultSharedPreferences(context).getString(context.getString(R.string.pref_key_active_sources), "").contains(it.second), SpItem.ItemType.SOURCE));

            String title = context.getString(R.string.distance_levels);
            items.add(SpItem.create(title, SpItem.ItemType.DIVIDER));
            String distanceLevelString = context.getString(R.string.below_distance);
            // Each level row uses the level value as its key, e.g. "500", and starts checked
            // according to Scout.isLevelEnabled.
            items.add(SpItem.create(distanceLevelString + " 100" + distanceUnit, "100", Scout.isLevelEnabled("100"), SpItem.ItemType.LEVEL));
            items.add(SpItem.create(distanceLevelString + " 500" + distanceUnit, "500", Scout.isLevelEnabled("500"), SpItem.ItemType.LEVEL));
            items.add(SpItem.create(distanceLevelString + " 1000" + distanceUnit, "1000", Scout.isLevelEnabled("1000"), SpItem.ItemType.LEVEL));
            items.add(SpItem.fromSetting(preferences, context, R.string.pref_scout_show_circles, R.string.pref_key_scout_show_circles, false));
        }
    }

    @Override
    public boolean isEmpty() {
        return items.size() == 0;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        SpItem it = items.get(position);

        // only dividers reuse their views, so they get their own view type
        switch (it.type)
        {
            case DIVIDER:
                return 1;

            // ACTION is not listed here and falls through to BaseAdapter, which returns type 0,
            // the same type as the checkbox rows.
            case CHOICE: case SOURCE: case LEVEL:
                return 0;
        }

        return super.getItemViewType(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override @SuppressLint("InflateParams")
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Without an inflater no row can be built, so null is returned.
        final LayoutInflater li = (LayoutInflater)context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        if (li == null)
            return null;

        final SpItem item = items.get(position);
        if (item == null)
            return convertView;

        switch (item.type)
        {
            case DIVIDER: {
                if (convertView == null)
                {
                    // A recycled view passed in here came from a divider row, since only dividers
                    // have view type 1.
                    convertView = li.inflate(R.layout.th_divider, parent, false);
                }
                TextView divider = convertView.findViewById(R.id.th_divider_text);
                divider.setText(item.title);
                break;
            }

            case CHOICE:
            case SOURCE:
            case LEVEL: {
                // Checkbox rows are inflated anew on every call, so their listeners are never
                // attached to a recycled row.
                View row = li.inflate(R.layout.sp_row, parent, false);

                TextView text = (TextView)row.findViewById(R.id.th_divider_text);
                text.setText(item.title);

                final CheckBox checkBox = (CheckBox)row.findViewById(R.id.th_row_checkbox);
                checkBox.setChecked(item.enabled);
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Only the item's enabled flag changes; this adapter writes nothing to
                        // preferences.
                        item.enabled = isChecked;
                    }

                });
                text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping the label toggles the checkbox, which fires the listener above
                        // and so updates item.enabled.
                        checkBox.setChecked(!checkBox.isChecked());
                    }
                });

                return row;
            }

            case ACTION:
                // Action rows are also inflated anew on each call; the item's key decides what the
                // button does.
                View button = li.inflate(R.layout.sp_button, parent, false);

                Button btn = button.findViewById(R.id.sp_button);
                btn.setText(item.title);
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(item.key.compareTo("THRESHOLD") == 0){
                            // The dialog's preferences and metricUnits fields are set before show,
                            // using the same units rule as the constructor, where "1" means
                            // metric.
                            SpeedWarningDlg dlg = new SpeedWarningDlg(context, 0);
                            dlg.preferences = PreferenceManager.getDefaultSharedPreferences(context);
                            dlg.metricUnits = dlg.preferences.getString(context.getString(R.string.pref_key_units), "1").equals("1");
                            dlg.show();
                        }
                        else if(item.key.compareTo("DOWNLOAD") == 0){
                            Bundle bundle = new Bundle();
                            bundle.putBoolean(fragment.getString(R.string.pref_resource_downloads), true);
                            // Passes a bundle with the downloads flag set to true, together with
                            // the string "2", to the parent fragment manager's j0.
                            fragment.getParentFragmentManager().j0(bundle, Integer.toString(2));
                        }
                    }
                });
                return button;
        }

        // Dividers, and any type not handled above, return convertView after it has been filled
        // in.
        return convertView;
    }

}
