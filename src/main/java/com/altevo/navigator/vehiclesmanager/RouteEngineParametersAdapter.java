/*
 * Backs a list that shows, and can reset, the route engine's search limits for a vehicle profile.
 * rebuildItems reads the current limits from the profile into a flat list of RepItem rows: a
 * disclaimer, a divider, three limit rows for the standard set, a divider, three rows for the
 * highways-off set, and a reset button. getView inflates a layout for each row kind. The reset
 * button asks for confirmation, writes default values into the profile and calls
 * notifyDataSetChanged. That method is overridden to rebuild the rows from the profile before the
 * list redraws, so the shown values always come from the profile.
 */
package com.altevo.navigator.vehiclesmanager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.FragmentActivity;

import com.altevo.navigator.R;
import com.altevo.navigator.utils.CommonDlgs;

import java.util.Vector;

import unnamed.StringHelper;

public class RouteEngineParametersAdapter extends BaseAdapter {
    public final static int ZERO = 0;
    public final Context context;
    public final VehiclesProfile profile;

    /**
     * Rebuilt in place rather than replaced, so this final reference stays the one every method
     * reads.
     */
    public final Vector<RepItem> items;

    public RouteEngineParametersAdapter(FragmentActivity context, VehiclesProfile profile) {
        this.items = new Vector<>();
        this.context = context;
        this.profile = profile;
        rebuildItems();
    }

    public void rebuildItems() {
        // Without a context no strings can be loaded, so the list stays empty and getCount returns
        // 0.
        if (context == null) return;
        Vector<RepItem> items = this.items;
        // Clearing first keeps the row count at exactly ten after each rebuild, whatever the list
        // held before.
        items.clear();
        String text = context.getResources().getString(2132019376);

        items.add(RepItem.create(text, null, RepItem.ItemType.DISCLAIMER, 0));

        text = context.getResources().getString(2132019380);
        items.add(RepItem.create(text, null, RepItem.ItemType.DIVIDER, 0));

        RepItem.ValuesSet cValue = RepItem.ValuesSet.STANDARD;
        String param_text = context.getResources().getString(2132019373);
        // The profile numbers its sets from 1: ordinal plus one gives 1 for STANDARD and 2 for
        // HIGHWAYS_OFF.
        int exp_val = profile.getAlgorithmExpansionLimit(RepItem.ValuesSet.STANDARD.ordinal() + 1);
        items.add(RepItem.create(param_text, cValue, RepItem.ItemType.LIMIT_EXPANSION, exp_val));

        param_text = context.getResources().getString(2132019372);
        int distance_val = profile.getAlgorithmDistanceLimit(cValue.ordinal() + 1);
        items.add(RepItem.create(param_text, cValue, RepItem.ItemType.LIMIT_DISTANCE, distance_val));

        param_text = context.getResources().getString(2132019375);
        int speed_val = profile.getAlgorithmSpeedLimit(cValue.ordinal() + 1);
        items.add(RepItem.create(param_text, cValue, RepItem.ItemType.LIMIT_SPEED, speed_val));

        text = context.getResources().getString(2132019377);
        items.add(RepItem.create(text, null, RepItem.ItemType.DIVIDER, 0));

        // The same three limit rows as above, read from set 2.
        cValue = RepItem.ValuesSet.HIGHWAYS_OFF;
        exp_val = profile.getAlgorithmExpansionLimit(cValue.ordinal() + 1);
        param_text = context.getResources().getString(2132019373);
        items.add(RepItem.create(param_text, cValue, RepItem.ItemType.LIMIT_EXPANSION, exp_val));

        distance_val = profile.getAlgorithmDistanceLimit(cValue.ordinal() + 1);
        param_text = context.getResources().getString(2132019372);
        items.add(RepItem.create(param_text, cValue, RepItem.ItemType.LIMIT_DISTANCE, distance_val));

        speed_val = profile.getAlgorithmSpeedLimit(cValue.ordinal() + 1);
        param_text = context.getResources().getString(2132019375);
        items.add(RepItem.create(param_text, cValue, RepItem.ItemType.LIMIT_SPEED, speed_val));

        param_text = context.getResources().getString(2132019378);
        // The last row carries no value set and no value.
        items.add(RepItem.create(param_text, null, RepItem.ItemType.BUTTON, 0));

    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Builds a fresh view on each call instead of reusing convertView. Only rows from rebuildItems
     * occur, and each of them matches one of the four branches below.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        RepItem i = items.get(position);
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // getSystemService can return null, and then no view is built.
        if (inflater == null) return null;

        if (i.type == RepItem.ItemType.LIMIT_EXPANSION || i.type == RepItem.ItemType.LIMIT_DISTANCE || i.type == RepItem.ItemType.LIMIT_SPEED) {
            View view = inflater.inflate(2131624119, null, true);
            // the switch of the shared layout is not used here
            SwitchCompat unusedSwitch = view.findViewById(2131427589);
            if (unusedSwitch != null) {
                // The limit layout includes a switch that these rows do not use, so it is hidden
                // when present.
                unusedSwitch.setVisibility(View.GONE);
            }
            TextView secondary = view.findViewById(R.id.secondary);
            assert(secondary != null);
            secondary.setText(i.text);

            TextView value = view.findViewById(R.id.value);
            String valueText;
            // Only positive values are shown as numbers; zero or a negative value shows a fixed
            // string instead. For example, a distance of 5000 shows "5000 m", a speed of 90 shows
            // "90 km/h", and an expansion limit shows the bare number.
            if (i.value > ZERO)
            {
                String toShow = Integer.toString(i.value);
                switch (i.type) {
                    case LIMIT_DISTANCE:
                        valueText = StringHelper.concat(toShow, " m");
                        break;
                    case LIMIT_SPEED:
                        valueText = StringHelper.concat(toShow, " km/h");
                        break;
                    default:
                        valueText = toShow;
                        break;
                }
            }
            else
                valueText = context.getString(2132019374);
            value.setText(valueText);

            return view;
        } else if (i.type == RepItem.ItemType.DIVIDER) {
            View view = inflater.inflate(2131624122, parent, false);
            TextView secondary = view.findViewById(R.id.secondary);
            assert(secondary != null);
            secondary.setText(i.text);
            return view;
        } else if (i.type == RepItem.ItemType.DISCLAIMER) {
            View view = inflater.inflate(2131624125, parent, false);
            TextView disclaimer = view.findViewById(R.id.text);
            assert(disclaimer != null);
            disclaimer.setText(i.text);
            // Opaque red text (ARGB 0xffff0000) marks the disclaimer.
            disclaimer.setTextColor(0xffff0000);
            return view;
        } else if (i.type == RepItem.ItemType.BUTTON) {
            // This branch assigns convertView and returns it through the final return below.
            convertView = inflater.inflate(2131624115, parent, false);
            Button defaultButton = convertView.findViewById(R.id.button);
            if (defaultButton != null) {
                defaultButton.setText(i.text);
                defaultButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommonDlgs.onQuestionButton listener = new CommonDlgs.onQuestionButton() {
                            @Override
                            public void onPositive() {
                                // Expansion defaults differ per set: argument 0 selects the
                                // standard set's default and argument 1 the highways-off default.
                                // Distance and speed use one default for both sets.
                                profile.setAlgorithmExpansionLimit(RepItem.ValuesSet.STANDARD.ordinal() + 1, profile.getAlgorithmExpansionDefaultValue(0));
                                profile.setAlgorithmDistanceLimit(RepItem.ValuesSet.STANDARD.ordinal() + 1, profile.getAlgorithmDistanceDefaultValue());
                                profile.setAlgorithmSpeedLimit(RepItem.ValuesSet.STANDARD.ordinal() + 1, profile.getAlgorithmSpeedDefaultValue());

                                profile.setAlgorithmExpansionLimit(RepItem.ValuesSet.HIGHWAYS_OFF.ordinal() + 1, profile.getAlgorithmExpansionDefaultValue(1));
                                profile.setAlgorithmDistanceLimit(RepItem.ValuesSet.HIGHWAYS_OFF.ordinal() + 1, profile.getAlgorithmDistanceDefaultValue());
                                profile.setAlgorithmSpeedLimit(RepItem.ValuesSet.HIGHWAYS_OFF.ordinal() + 1, profile.getAlgorithmSpeedDefaultValue());
                                // Goes through the override below, so the rows are re-read from
                                // the profile before the list redraws.
                                notifyDataSetChanged();

                            }

                            // Declining leaves all limits unchanged.
                            @Override
                            public void onNegative() {

                            }

                            @Override
                            public void onResult(boolean result) {

                            }
                        };

                        // The reset runs only from onPositive of this yes/no dialog.
                        CommonDlgs.buildYesNoDialog(context, 2132019391, 2132019379, listener).show();
                    }
                });
            }
        }
        return convertView;
    }



    public void notifyDataSetChanged() {
        // The rows hold copies of the limit values, so a change to the profile shows only after
        // this rebuild runs ahead of the base notification.
        rebuildItems();
        super.notifyDataSetChanged();
    }

    /**
     * Divider and disclaimer rows are not clickable; limit rows and the button row are.
     */
    public boolean isEnabled(int position) {
        return items.get(position).type != RepItem.ItemType.DIVIDER && items.get(position).type != RepItem.ItemType.DISCLAIMER;
    }

}
