/*
 * List adapter for a vehicle profile's limit settings. reloadItems rebuilds ten rows from the
 * profile: a disclaimer (type 2), then a header (type 3) for the standard group and another for
 * the no-highway group. Each header is followed by expansion, distance and speed rows (types 4, 5,
 * 6), and a reset-all button row (type 7) comes last. getView inflates a different layout for each
 * row type, and isEnabled turns off the disclaimer and headers. notifyDataSetChanged reloads from
 * the profile before notifying, so the rows show the profile's current values.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.altevo.navigator.R;
import com.altevo.navigator.vehiclesmanager.VehiclesProfile;

import java.util.Vector;

public final class VehicleLimitsAdapter extends BaseAdapter {
    public final Context context;
    public final VehiclesProfile profile;
    /**
     * Rows in display order; a row's index here is its adapter position and, through getItemId,
     * also its item id.
     */
    public final Vector items = new Vector();

    @Override
    public final long getItemId(int position) {
        return position;
    }

    public VehicleLimitsAdapter(androidx.fragment.app.FragmentActivity activity, VehiclesProfile vehiclesProfile) {
        this.context = activity;
        this.profile = vehiclesProfile;
        // Rows are built in the constructor so the adapter has content before the first getCount
        // call.
        reloadItems();
    }

    public final void reloadItems() {
        Context context = this.context;
        // With a null context no rows are built and the list keeps its previous contents, which is
        // empty on the first load.
        if (context != null) {
            Vector items = this.items;
            // Clearing first stops each reload from appending duplicate rows.
            items.clear();
            LimitItem disclaimer = new LimitItem();
            disclaimer.type = 2;
            disclaimer.text = context.getResources().getString(R.string.vehicleproperties_limits_disclaimer);
            items.add(disclaimer);
            LimitItem standardHeader = new LimitItem();
            standardHeader.type = 3;
            standardHeader.text = context.getResources().getString(R.string.vehicleproperties_limits_standard);
            items.add(standardHeader);
            // Each create call receives the caption, the group number also passed to the profile
            // getter (1 here), one of 4, 5 or 6, and the profile's current limit.
            items.add(LimitItem.create(context.getResources().getString(R.string.vehicleproperties_limit_expansion), 1, 4, this.profile.getAlgorithmExpansionLimit(1)));
            items.add(LimitItem.create(context.getResources().getString(R.string.vehicleproperties_limit_distance), 1, 5, this.profile.getAlgorithmDistanceLimit(1)));
            items.add(LimitItem.create(context.getResources().getString(R.string.vehicleproperties_limit_speed), 1, 6, this.profile.getAlgorithmSpeedLimit(1)));
            LimitItem noHighwayHeader = new LimitItem();
            noHighwayHeader.type = 3;
            noHighwayHeader.text = context.getResources().getString(R.string.vehicleproperties_limits_no_highway);
            items.add(noHighwayHeader);
            // The same three limits are repeated with group number 2 for the no-highway section.
            items.add(LimitItem.create(context.getResources().getString(R.string.vehicleproperties_limit_expansion), 2, 4, this.profile.getAlgorithmExpansionLimit(2)));
            items.add(LimitItem.create(context.getResources().getString(R.string.vehicleproperties_limit_distance), 2, 5, this.profile.getAlgorithmDistanceLimit(2)));
            items.add(LimitItem.create(context.getResources().getString(R.string.vehicleproperties_limit_speed), 2, 6, this.profile.getAlgorithmSpeedLimit(2)));
            LimitItem resetAll = new LimitItem();
            resetAll.type = 7;
            resetAll.text = context.getResources().getString(R.string.vehicleproperties_limits_reset_all);
            items.add(resetAll);
        }
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        LimitItem limitItem = (LimitItem) this.items.get(position);
        Context context = this.context;
        // A null inflater makes getView return null for the row.
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService("layout_inflater");
        if (layoutInflater == null) {
            return null;
        }
        int type = limitItem.type;
        // Limit rows always inflate a fresh lv_checked_number layout and ignore the recycled view
        // passed in.
        if (type == 4 || type == 5 || type == 6) {
            view = layoutInflater.inflate(R.layout.lv_checked_number, null, true);
            SwitchCompat switchCompat = (SwitchCompat) view.findViewById(R.id.check);
            if (switchCompat != null) {
                // The layout's switch is hidden, so these rows show only a caption and a value.
                switchCompat.setVisibility(View.GONE);
            }
            ((TextView) view.findViewById(R.id.caption)).setText(limitItem.text);
            TextView valueView = (TextView) view.findViewById(R.id.value);
            String valueText;
            int limitValue = limitItem.value;
            // Only positive limits are shown as numbers: 120 shows "120", while 0 or a negative
            // value shows the not-set string.
            if (limitValue > 0) {
                valueText = Integer.toString(limitValue);
                // type is reused here for the unit kind returned by StringUtils.getUnitType; it no
                // longer holds the row type.
                type = StringUtils.getUnitType(limitItem.type);
                if (type == 4) {
                    valueText = StringUtils.concat(valueText, "");
                } else if (type == 5) {
                    valueText = StringUtils.concat(valueText, "");
                }
            } else {
                valueText = context.getString(R.string.vehicleproperties_limit_not_set);
            }
            valueView.setText(valueText);
        } else if (type == 3) {
            // Header rows show only their caption, in the divider layout.
            view = layoutInflater.inflate(R.layout.lv_divider, parent, false);
            ((TextView) view.findViewById(R.id.caption)).setText(limitItem.text);
        } else if (type == 2) {
            // The disclaimer is shown in the layout's text view with a fixed text colour.
            view = layoutInflater.inflate(R.layout.lv_empty, parent, false);
            TextView messageView = (TextView) view.findViewById(R.id.text);
            messageView.setText(limitItem.text);
            messageView.setTextColor(-65536);
        } else if (type == 7) {
            view = layoutInflater.inflate(R.layout.lv_button_item, parent, false);
            Button button = (Button) view.findViewById(R.id.button);
            if (button != null) {
                button.setText(limitItem.text);
                // The reset-all button gets a DispatchingClickListener bound to this adapter with
                // kind 18.
                button.setOnClickListener(new DispatchingClickListener(this, (byte) 18));
            }
        }
        // A row of any other type returns the passed-in view unchanged, which may be null.
        return view;
    }

    @Override
    public final boolean isEnabled(int position) {
        Vector items = this.items;
        // Disclaimer (2) and header (3) rows cannot be selected; limit rows and the reset row can.
        return (((LimitItem) items.get(position)).type == 3 || ((LimitItem) items.get(position)).type == 2) ? false : true;
    }

    @Override
    public final void notifyDataSetChanged() {
        // Rebuilding before super.notifyDataSetChanged makes the attached list re-read fresh
        // values; for example, a limit changed in the profile from 0 to 50 then shows "50" instead
        // of the not-set text.
        reloadItems();
        super.notifyDataSetChanged();
    }
}
