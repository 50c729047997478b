/*
 * List adapter that shows and edits one LinkParams object as rows of switches, seek bars and
 * read-only values. Each row is a LinkParamItem: its type, passed through StringUtils.getKind,
 * chooses the layout and binding in getView. Its param chooses which truck field getParamValue,
 * setParamValue and bindSwitch read or write. The locked flag, flipped by a type-10 row in
 * onItemClick, disables the editing widgets and leaves only position 0 enabled. The listeners
 * built in getView and onItemClick each receive this adapter.
 */
package unnamed;

import androidx.core.graphics.ColorUtils;
import com.google.android.material.color.MaterialColors;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.altevo.navigator.Core;
import com.altevo.navigator.R;
import com.altevo.navigator.linkeditor.LinkParams;
import com.altevo.navigator.map.MapActivity;

import java.util.Vector;

public final class LinkParamsAdapter extends BaseAdapter {
    public Context context;
    public LinkParams linkParams;
    /**
     * Shown unchanged as the value of the kind-2 row.
     */
    public String rtgId;
    /**
     * While true, seek bars and switches are disabled, isEnabled accepts only position 0, and
     * areAllItemsEnabled reports false.
     */
    public boolean locked;
    /**
     * Rows in display order; getCount and getItem treat null as an empty list.
     */
    public Vector items;

    /**
     * Kinds 0 to 4 map to weight, axle load, height, width and length; any other kind yields 0.0.
     */
    public final double getParamValue(int param) {
        LinkParams params = this.linkParams;
        switch (StringUtils.getKind(param)) {
            case 0:
                return params.truckWeight;
            case 1:
                return params.axleLoad;
            case 2:
                return params.truckHeight;
            case 3:
                return params.truckWidth;
            case 4:
                return params.truckLength;
            default:
                return 0.0d;
        }
    }

    @Override
    public final boolean areAllItemsEnabled() {
        return !this.locked;
    }

    /**
     * item.type is compared directly here, without StringUtils.getKind. Type 7 opens a TimeDialog
     * for the row's param, seeded with its current value, but only when the adapter is unlocked.
     * Type 10 flips locked, and notifyDataSetChanged rebinds every row so that widget enablement
     * follows the new state.
     */
    public final void onItemClick(int pos) {
        LinkParamItem item = (LinkParamItem) getItem(pos);
        if (item.type == 7) {
            if (!this.locked) {
                TimeDialog dialog = new TimeDialog(-1, this.context, new MultiTypeHandler(this, (byte) 24));
                dialog.show(item.caption, item.param, getParamValue(item.param));
            }
        } else if (item.type == 10) {
            this.locked = !this.locked;
            notifyDataSetChanged();
        }
    }

    /**
     * Uses the same kind mapping as getParamValue; max is the new value, and unknown kinds change
     * nothing.
     */
    public final void setParamValue(int param, double max) {
        LinkParams params = this.linkParams;
        switch (StringUtils.getKind(param)) {
            case 0:
                params.truckWeight = max;
                return;
            case 1:
                params.axleLoad = max;
                return;
            case 2:
                params.truckHeight = max;
                return;
            case 3:
                params.truckWidth = max;
                return;
            case 4:
                params.truckLength = max;
                return;
            default:
                return;
        }
    }

    // A zero value means the restriction is switched off.
    public final void bindSwitch(TextView switchText, TextView paramValue, SwitchCompat checkboxSwitch, double value, int param) {
        // The caption's parent is the row view whose background gets tinted.
        View rl = (View) switchText.getParent();
        if (value == 0.0d) {
            checkboxSwitch.setChecked(false);
            rl.setBackgroundColor(this.context.getResources().getColor(android.R.color.transparent));
            paramValue.setVisibility(View.GONE);
            return;
        }
        // An active row gets the theme accent at alpha 35 of 255, about 14% opacity.
        rl.setBackgroundColor(ColorUtils.setAlphaComponent(MaterialColors.getColor(rl, R.attr.colorAccent), 35));
        checkboxSwitch.setChecked(true);
        paramValue.setVisibility(View.VISIBLE);
        // For example, a weight of 7.5 shows as 7.5t, because kinds 0 and 1 print the raw double.
        // Kinds 2 to 4 are formatted by Core.formatValue with 9 as the second argument, and kind 5
        // with 3.
        switch (StringUtils.getKind(param)) {
            case 0:
            case 1:
                paramValue.setText(value + "t");
                return;
            case 2:
            case 3:
            case 4:
                paramValue.setText(Core.formatValue(value, 9, 1, 1));
                return;
            case 5:
                paramValue.setText(Core.formatValue(value, 3, 1, 1));
                return;
            default:
                return;
        }
    }

    @Override
    public final int getCount() {
        if (this.items != null) {
            return this.items.size();
        }
        return 0;
    }

    @Override
    public final Object getItem(int position) {
        if (this.items != null) {
            return this.items.get(position);
        }
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return (long) position;
    }

    /**
     * Kinds are collapsed into the four view types that getViewTypeCount declares. Kinds 4 and 5
     * share type 0, kind 6 gets 1, kinds 7 and 8 get 2 and kind 9 gets 3. Kinds 1 to 3 fall
     * through to BaseAdapter, which returns 0, so they share type 0 and the lv_speed_item layout
     * with the speed rows.
     */
    @Override
    public final int getItemViewType(int position) {
        LinkParamItem item = (LinkParamItem) getItem(position);
        switch (StringUtils.getKind(item.type)) {
            case 4:
            case 5:
                return 0;
            case 6:
                return 1;
            case 7:
            case 8:
                return 2;
            case 9:
                return 3;
            default:
                return super.getItemViewType(position);
        }
    }

    /**
     * A given convertView is reused; otherwise the layout for the row's kind is inflated. The row
     * is then bound from linkParams and the lock state. Every kind except 9 ends at the shared
     * caption step below; kind 9 returns early because it sets its own text and icon.
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        LinkParams params = this.linkParams;
        LinkParamItem item = (LinkParamItem) this.items.get(position);
        TextView caption = null;
        View v = null;
        // This literal is the value of Context.LAYOUT_INFLATER_SERVICE.
        LayoutInflater li = (LayoutInflater) this.context.getSystemService("layout_inflater");
        switch (StringUtils.getKind(item.type)) {
            case 1:
                if (convertView != null) {
                    v = convertView;
                } else {
                    v = li.inflate(R.layout.lv_speed_item, null);
                }
                SeekBar frcSeekBar = (SeekBar) v.findViewById(R.id.seek_bar);
                // Kinds 1 to 3 use the speed row as a read-only text row, so its seek bar is
                // hidden.
                frcSeekBar.setVisibility(View.GONE);
                caption = (TextView) v.findViewById(R.id.caption);
                caption.setText(R.string.link_params_frc);
                ((TextView) v.findViewById(R.id.value)).setText(Integer.toString(params.frc));
                break;
            case 2:
                if (convertView != null) {
                    v = convertView;
                } else {
                    v = li.inflate(R.layout.lv_speed_item, null);
                }
                SeekBar seekBar = (SeekBar) v.findViewById(R.id.seek_bar);
                seekBar.setVisibility(View.GONE);
                caption = (TextView) v.findViewById(R.id.caption);
                caption.setText(R.string.link_params_rtgid);
                ((TextView) v.findViewById(R.id.value)).setText(this.rtgId);
                break;
            case 3:
                if (convertView != null) {
                    v = convertView;
                } else {
                    v = li.inflate(R.layout.lv_speed_item, null);
                }
                SeekBar blockSeekBar = (SeekBar) v.findViewById(R.id.seek_bar);
                blockSeekBar.setVisibility(View.GONE);
                caption = (TextView) v.findViewById(R.id.caption);
                caption.setText(R.string.link_params_block);
                ((TextView) v.findViewById(R.id.value)).setText(Boolean.toString(params.block));
                break;
            case 4:
                if (convertView != null) {
                    v = convertView;
                } else {
                    v = li.inflate(R.layout.lv_speed_item, null);
                }
                TextView speedLimitValue = (TextView) v.findViewById(R.id.value);
                // A speed of 0 shows the off string instead of a number.
                if (params.speedLimit == 0) {
                    speedLimitValue.setText(R.string.link_params_off);
                } else {
                    speedLimitValue.setText(Core.formatValue((double) params.speedLimit, 3, 1, 1));
                }
                SeekBar speedLimitSeekBar = (SeekBar) v.findViewById(R.id.seek_bar);
                // The bar runs from 0 to 250 and its progress is the stored speed limit.
                speedLimitSeekBar.setMax(250);
                speedLimitSeekBar.setProgress(params.speedLimit);
                // SpeedSeekBarListener gets byte 1 here and byte 0 for the average-speed row.
                speedLimitSeekBar.setOnSeekBarChangeListener(new SpeedSeekBarListener(this, (byte) 1));
                speedLimitSeekBar.setEnabled(!this.locked);
                caption = null;
                break;
            case 5:
                if (convertView != null) {
                    v = convertView;
                } else {
                    v = li.inflate(R.layout.lv_speed_item, null);
                }
                TextView averageSpeedValue = (TextView) v.findViewById(R.id.value);
                // As for the speed limit, 0 means off, and the bar range is 0 to 250.
                if (params.averageSpeed == 0) {
                    averageSpeedValue.setText(R.string.link_params_off);
                } else {
                    averageSpeedValue.setText(Core.formatValue((double) params.averageSpeed, 3, 1, 1));
                }
                SeekBar averageSpeedSeekBar = (SeekBar) v.findViewById(R.id.seek_bar);
                averageSpeedSeekBar.setMax(250);
                averageSpeedSeekBar.setProgress(params.averageSpeed);
                averageSpeedSeekBar.setEnabled(!this.locked);
                averageSpeedSeekBar.setOnSeekBarChangeListener(new SpeedSeekBarListener(this, (byte) 0));
                caption = null;
                break;
            case 6:
                if (convertView != null) {
                    v = convertView;
                } else {
                    v = li.inflate(R.layout.lv_checked_number, null);
                }
                TextView value = (TextView) v.findViewById(R.id.value);
                SwitchCompat check = (SwitchCompat) v.findViewById(R.id.check);
                check.setVisibility(View.VISIBLE);
                TextView switchCaption = (TextView) v.findViewById(R.id.caption);
                // Only params of kinds 0 to 4 are bound; any other param leaves the recycled
                // switch and value as they were.
                switch (StringUtils.getKind(item.param)) {
                    case 0:
                        bindSwitch(switchCaption, value, check, params.truckWeight, item.param);
                        break;
                    case 1:
                        bindSwitch(switchCaption, value, check, params.axleLoad, item.param);
                        break;
                    case 2:
                        bindSwitch(switchCaption, value, check, params.truckHeight, item.param);
                        break;
                    case 3:
                        bindSwitch(switchCaption, value, check, params.truckWidth, item.param);
                        break;
                    case 4:
                        bindSwitch(switchCaption, value, check, params.truckLength, item.param);
                        break;
                }
                // The listener receives this adapter and the row position, and the switch is
                // disabled while locked.
                check.setOnClickListener(new EditorClickListener(this, position, (byte) 0));
                check.setEnabled(!this.locked);
                // Keeping this caption view spares the lookup at the end of the method.
                caption = switchCaption;
                break;
            case 7:
                if (convertView != null) {
                    v = convertView;
                } else {
                    v = li.inflate(R.layout.lv_checked_item_right, null);
                }
                final SwitchCompat hazmatCheck = (SwitchCompat) v.findViewById(R.id.check);
                hazmatCheck.setVisibility(View.VISIBLE);
                hazmatCheck.setChecked(params.allowHazmat);
                // ToggleClickListener gets byte 0 here and byte 1 for the no-trucks row.
                hazmatCheck.setOnClickListener(new ToggleClickListener(this, (byte) 0));
                hazmatCheck.setEnabled(!this.locked);
                caption = null;
                break;
            case 8:
                if (convertView != null) {
                    v = convertView;
                } else {
                    v = li.inflate(R.layout.lv_checked_item_right, null);
                }
                SwitchCompat noTrucksCheck = (SwitchCompat) v.findViewById(R.id.check);
                noTrucksCheck.setVisibility(View.VISIBLE);
                noTrucksCheck.setChecked(params.allowNoTrucks);
                noTrucksCheck.setOnClickListener(new ToggleClickListener(this, (byte) 1));
                noTrucksCheck.setEnabled(!this.locked);
                caption = null;
                break;
            case 9:
                if (convertView != null) {
                    v = convertView;
                } else {
                    v = li.inflate(R.layout.lv_checked_item, null);
                }
                ((CheckBox) v.findViewById(R.id.check)).setVisibility(View.GONE);
                TextView linkCaption = (TextView) v.findViewById(R.id.caption);
                // The caption and icon depend on the lock state: the enable-link text and icon
                // while locked, the disable-link ones otherwise.
                if (this.locked) {
                    linkCaption.setText(R.string.link_params_enable_link);
                    linkCaption.setCompoundDrawablesWithIntrinsicBounds(null, null, this.context.getResources().getDrawable(R.drawable.ic_lv_linkeditor_allow_link), null);
                    return v;
                }
                linkCaption.setText(R.string.link_params_disable_link);
                linkCaption.setCompoundDrawablesWithIntrinsicBounds(null, null, this.context.getResources().getDrawable(R.drawable.ic_lv_linkeditor_disallow_link), null);
                return v;
            default:
                v = convertView;
                caption = null;
                break;
        }
        // Rows that did not keep a caption view look it up here. Each row reaching this point then
        // shows item.caption with its compound drawables cleared.
        if (caption == null) {
            caption = (TextView) v.findViewById(R.id.caption);
        }
        caption.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        caption.setText(item.caption);
        return v;
    }

    @Override
    public final int getViewTypeCount() {
        return 4;
    }

    @Override
    public final boolean hasStableIds() {
        return true;
    }

    @Override
    public final boolean isEnabled(int position) {
        // While locked, only position 0 stays enabled, so any row that must remain usable while
        // locked has to sit at position 0.
        return !this.locked || position == 0;
    }
}
