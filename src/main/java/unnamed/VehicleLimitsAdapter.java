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
    public final Vector items = new Vector();

    @Override
    public final long getItemId(int i) {
        return (long) i;
    }

    public VehicleLimitsAdapter(androidx.fragment.app.FragmentActivity uVar, VehiclesProfile vehiclesProfile) {
        this.context = uVar;
        this.profile = vehiclesProfile;
        reloadItems();
    }

    public final void reloadItems() {
        Context context2 = this.context;
        if (context2 != null) {
            Vector vector = this.items;
            vector.clear();
            LimitItem disclaimer = new LimitItem();
            disclaimer.type = 2;
            disclaimer.text = context2.getResources().getString(R.string.vehicleproperties_limits_disclaimer);
            vector.add(disclaimer);
            LimitItem standardHeader = new LimitItem();
            standardHeader.type = 3;
            standardHeader.text = context2.getResources().getString(R.string.vehicleproperties_limits_standard);
            vector.add(standardHeader);
            vector.add(LimitItem.create(context2.getResources().getString(R.string.vehicleproperties_limit_expansion), 1, 4, this.profile.getAlgorithmExpansionLimit(1)));
            vector.add(LimitItem.create(context2.getResources().getString(R.string.vehicleproperties_limit_distance), 1, 5, this.profile.getAlgorithmDistanceLimit(1)));
            vector.add(LimitItem.create(context2.getResources().getString(R.string.vehicleproperties_limit_speed), 1, 6, this.profile.getAlgorithmSpeedLimit(1)));
            LimitItem noHighwayHeader = new LimitItem();
            noHighwayHeader.type = 3;
            noHighwayHeader.text = context2.getResources().getString(R.string.vehicleproperties_limits_no_highway);
            vector.add(noHighwayHeader);
            vector.add(LimitItem.create(context2.getResources().getString(R.string.vehicleproperties_limit_expansion), 2, 4, this.profile.getAlgorithmExpansionLimit(2)));
            vector.add(LimitItem.create(context2.getResources().getString(R.string.vehicleproperties_limit_distance), 2, 5, this.profile.getAlgorithmDistanceLimit(2)));
            vector.add(LimitItem.create(context2.getResources().getString(R.string.vehicleproperties_limit_speed), 2, 6, this.profile.getAlgorithmSpeedLimit(2)));
            LimitItem resetAll = new LimitItem();
            resetAll.type = 7;
            resetAll.text = context2.getResources().getString(R.string.vehicleproperties_limits_reset_all);
            vector.add(resetAll);
        }
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int i) {
        return this.items.get(i);
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        LimitItem limitItem = (LimitItem) this.items.get(i);
        Context context2 = this.context;
        LayoutInflater layoutInflater = (LayoutInflater) context2.getSystemService("layout_inflater");
        if (layoutInflater == null) {
            return null;
        }
        int i2 = limitItem.type;
        if (i2 == 4 || i2 == 5 || i2 == 6) {
            view = layoutInflater.inflate(R.layout.lv_checked_number, null, true);
            SwitchCompat switchCompat = (SwitchCompat) view.findViewById(R.id.check);
            if (switchCompat != null) {
                switchCompat.setVisibility(8);
            }
            ((TextView) view.findViewById(R.id.caption)).setText(limitItem.text);
            TextView textView = (TextView) view.findViewById(R.id.value);
            String string;
            int i3 = limitItem.value;
            if (i3 > 0) {
                string = Integer.toString(i3);
                i2 = StringUtils.getUnitType(limitItem.type);
                if (i2 == 4) {
                    string = StringUtils.concat(string, "");
                } else if (i2 == 5) {
                    string = StringUtils.concat(string, "");
                }
            } else {
                string = context2.getString(R.string.vehicleproperties_limit_not_set);
            }
            textView.setText(string);
        } else if (i2 == 3) {
            view = layoutInflater.inflate(R.layout.lv_divider, viewGroup, false);
            ((TextView) view.findViewById(R.id.caption)).setText(limitItem.text);
        } else if (i2 == 2) {
            view = layoutInflater.inflate(R.layout.lv_empty, viewGroup, false);
            TextView textView2 = (TextView) view.findViewById(R.id.text);
            textView2.setText(limitItem.text);
            textView2.setTextColor(-65536);
        } else if (i2 == 7) {
            view = layoutInflater.inflate(R.layout.lv_button_item, viewGroup, false);
            Button button = (Button) view.findViewById(R.id.button);
            if (button != null) {
                button.setText(limitItem.text);
                button.setOnClickListener(new DispatchingClickListener(this, (byte) 18));
            }
        }
        return view;
    }

    @Override
    public final boolean isEnabled(int i) {
        Vector vector = this.items;
        return (((LimitItem) vector.get(i)).type == 3 || ((LimitItem) vector.get(i)).type == 2) ? false : true;
    }

    @Override
    public final void notifyDataSetChanged() {
        reloadItems();
        super.notifyDataSetChanged();
    }
}
