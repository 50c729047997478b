/*
 * Backs the vehicle road-restrictions list. The rows are built once: two optional header rows,
 * eleven road-class rows, then toll, charge and congestion-charge rows. Each row is rendered from
 * a view holder picked by its normalized type. On each bind, rows read their state from the
 * profile object. Switches, dialogs and pickers write back to that object, save it and call
 * notifyDataSetChanged so the rows redraw. onItemClick opens the editor that fits the row: a
 * road-class dialog, a profile chooser, an optimization picker or a surface multi-choice dialog.
 */
package com.altevo.navigator.vehiclesmanager;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.app.AlertDialog;
import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.FragmentActivity;

import com.altevo.navigator.Core;
import com.altevo.navigator.R;
import com.altevo.navigator.map.MapActivity;

import java.util.Vector;

import unnamed.ChoiceState;
import unnamed.CheckedViewHolder;
import unnamed.ConfigEntry;
import unnamed.DividerViewHolder;
import unnamed.InfoItem;
import unnamed.MultiActionHandler;
import unnamed.OwnerHolder;
import unnamed.RoadClassViewHolder;
import unnamed.SimpleViewHolder;
import unnamed.StringUtils;
import unnamed.TaggedDelegate;
import unnamed.VehicleToggleListener;

public final class RoadRestrictionsAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    /**
     * Holds the class number of the last tapped road-class row, such as 1 to 11, and not a list
     * position.
     */
    public int selectedIndex;
    /**
     * Entries are kept in display order. getItemId returns the position, and getView and
     * onItemClick read the entry at that index.
     */
    public final Vector items = new Vector(); // Vector<RestrictionItem>
    public VehiclesProfile profile = null;
    public final Context context;

    /** Creates the adapter.
     *
     * @param activity parent activity
     * @param isProfileEdit whether to edit the active profile; also adds the profile name and optimization rows
     */
    public RoadRestrictionsAdapter(FragmentActivity activity, boolean isProfileEdit) {
        context = activity;

        // The row state shown below and every edit made through this adapter go to this object and
        // are stored with saveProfile.
        profile = VehiclesProfile.getInstance();

        // The active profile is loaded only when the loaded name differs. An active profile that
        // is already loaded is not read again and keeps its in-memory state.
        if (isProfileEdit && !profile.getName().equals(VehiclesProfile.getInstance().getActiveProfileName()))
            profile.loadProfile(VehiclesProfile.getInstance().getActiveProfileName());

        Resources rs = activity.getResources();

        // The two header rows exist only in edit mode; without them the road classes start at
        // position 0.
        if (isProfileEdit) {
            String name = rs.getString(R.string.active_car_profile);
            RestrictionItem name_item = new RestrictionItem();
            name_item.title = name;
            name_item.type = 7;
            items.add(name_item);
        
            String optName = rs.getString(R.string.vehicleproperties_optimization_mode);
            RestrictionItem opt_item = new RestrictionItem();
            opt_item.title = optName;
            opt_item.type = 8;
            items.add(opt_item);
        }
        String[] captions = rs.getStringArray(R.array.roadrestrictions_roadtypes);
        // The first eight captions go to classes i + 1; for example, i = 3 gives class 4 with
        // captions[3].
        for (int i = 0; i < 8; i++) {
            String title = captions[i];
            int road_class = 0;
            switch (i) {
                case 0: road_class = 1; break;
                case 1: road_class = 2; break;
                case 2: road_class = 3; break;
                case 3: road_class = 4; break;
                case 4: road_class = 5; break;
                case 5: road_class = 6; break;
                case 6: road_class = 7; break;
                case 7: road_class = 8; break;
                case 8: road_class = 9; break;
                case 9: road_class = 10; break;
                default: road_class = 11; break;
            }
            items.add(RestrictionItem.create(road_class, title));
        }
        // Class 11 is placed before classes 9 and 10, so the screen order is 1 to 8, then 11, 9,
        // 10. The caption array therefore needs at least eleven entries, and captions[8] to [10]
        // belong to classes 9 to 11.
        items.add(RestrictionItem.create(11, captions[10]));
        items.add(RestrictionItem.create(9, captions[8]));
        items.add(RestrictionItem.create(10, captions[9]));

        // The three switch rows are appended after all road classes.
        String toll = context.getResources().getString(R.string.roadrestrictions_tollroad);
        RestrictionItem toll_item = new RestrictionItem();
        toll_item.title = toll;
        toll_item.type = 3;
        items.add(toll_item);
        
        String charge = context.getResources().getString(R.string.roadrestrictions_chargeroad);
        RestrictionItem charge_item = new RestrictionItem();
        charge_item.title = charge;
        charge_item.type = 4;
        items.add(charge_item);

        String ccharge = context.getResources().getString(R.string.roadrestrictions_congesdtioncharge);
        RestrictionItem ccharge_item = new RestrictionItem();
        ccharge_item.title = ccharge;
        ccharge_item.type = 5;
        items.add(ccharge_item);
        
        notifyDataSetChanged();
    }

    /**
     * Clearing bold uses Typeface.create with NORMAL. The two-argument setTypeface with NORMAL
     * would keep an already bold typeface unchanged.
     */
    public static void setBold(TextView tv, boolean state) {
        if (state)
            tv.setTypeface(tv.getTypeface(), Typeface.BOLD);
        else
            tv.setTypeface(Typeface.create(tv.getTypeface(), Typeface.NORMAL));
    }

    /**
     * With resolveRefs true, tv.data is the final colour. SRC_IN keeps the icon's shape and alpha
     * but paints it wholly in that colour.
     */
    public final void tintWithAccent(ImageView icon) {
        TypedValue tv = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.colorAccent, tv, true);
        icon.setColorFilter(tv.data, PorterDuff.Mode.SRC_IN);
    }

    /**
     * An on row gets the accent at alpha 50 of 255, about 20 percent; an off row gets black at
     * alpha 15, about 6 percent. Both states set a background, so a recycled row never keeps its
     * old one.
     */
    public final void setHighlighted(View row, boolean state) {
        if (state) {
            TypedValue tv = new TypedValue();
            context.getTheme().resolveAttribute(R.attr.colorAccent, tv, true);
            row.setBackgroundColor(ColorUtils.setAlphaComponent(tv.data, 50));
        } else {
            row.setBackgroundColor(ColorUtils.setAlphaComponent(Color.BLACK, 15));
        }
    }

    // --- BaseAdapter ---
    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public final long getItemId(int pos) {
        // Ids equal positions. This fits hasStableIds only while items is not reordered or
        // shortened after construction.
        return pos;
    }

    @Override
    public final int getViewTypeCount() {
        // getItemViewType returns 0 to 4, so this must stay 5. ListView reuses a row only at a
        // position of the same view type, which lets getView cast the holder it finds.
        return 5;
    }

    @Override
    public final int getItemViewType(int pos) {
        // Normalized type 1 gives 0, 2 to 4 give 1, 6 and 7 give 2, 5 gives 3, and 8 gives 4. Any
        // other value falls to BaseAdapter's default of 0, shared with road-class rows. These
        // groups must match the case groups in getView.
        switch (StringUtils.normalizeType(((RestrictionItem) items.get(pos)).type)) {
            case 2:
            case 3:
            case 4:
                return 1;
            case 8:
                return 4;
            case 5:
                return 3;
            case 6:
            case 7:
                return 2;
            case 1:
                return 0;
        }
        return super.getItemViewType(pos);
    }

    @Override
    public final boolean hasStableIds() {
        return true;
    }
    
    @Override
    public final boolean areAllItemsEnabled() {
        // Every row reports itself enabled, the divider included, so any tap reaches onItemClick.
        return true;
    }

    @Override
    public final View getView(int position, View recyclable, ViewGroup parent) {
        // Each case inflates its layout only when no recycled view is passed, and saves the child
        // views in a holder under that layout's tag key. On reuse it reads that holder back. The
        // current profile values are then bound every time, because a recycled row still shows its
        // previous item.
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        RestrictionItem item = (RestrictionItem) items.get(position);
        // A null entry returns the recycled view unchanged, which may itself be null.
        if (item == null)
            return recyclable;
        
        View row;
        switch (StringUtils.normalizeType(item.type)) {
            case 1:
            {
                RoadClassViewHolder vh;

                RoadClassParameters params = profile.getRoadClassParameters(item.roadClass);
                // The sign of the preference is the switch state: below zero means off, and zero
                // or above means on.
                boolean enabled = params.preference >= 0;

                int roadClass = item.roadClass;
                if (recyclable == null) {
                    // With a null root the attachToRoot argument has no effect, and the layout's
                    // own root layout parameters are not applied.
                    row = inflater.inflate(R.layout.lv_roadclass_item, null, true);
                    vh = new RoadClassViewHolder();
                    vh.caption = (TextView) row.findViewById(R.id.caption);
                    vh.check = (SwitchCompat) row.findViewById(R.id.check);
                    float scale = context.getResources().getDisplayMetrics().density;
                    // Adds 4 dp of left padding in pixels, rounded: density 2.0 gives 4 × 2 + 0.5
                    // = 8.5, cut to 8; density 1.5 gives 6.5, cut to 6. It runs only at inflation,
                    // so a reused switch does not widen on each bind.
                    vh.check.setPadding(vh.check.getPaddingLeft() + (int) (scale * 4.0f + 0.5f), vh.check.getPaddingTop(),
                            vh.check.getPaddingRight(), vh.check.getPaddingBottom());

                    vh.warning = (TextView) row.findViewById(R.id.warning);
                    vh.details = (RelativeLayout) row.findViewById(R.id.details);
                    vh.urban = (TextView) row.findViewById(R.id.urban);
                    vh.extraUrban = (TextView) row.findViewById(R.id.extraurban);
                    vh.preference = (TextView) row.findViewById(R.id.preference);
                    vh.extraUrbanIcon = (ImageView) row.findViewById(R.id.exurbIv);
                    vh.urbanIcon = (ImageView) row.findViewById(R.id.urbIv);
                    vh.preferenceIcon = (ImageView) row.findViewById(R.id.prefIv);

                    row.setTag(R.id.rra_roadclass, vh);
                } else {
                    row = recyclable;
                    vh = (RoadClassViewHolder) row.getTag(R.id.rra_roadclass);
                }

                vh.caption.setText(item.title);
                // The warning is hidden first because a recycled row may still show it from an
                // earlier row.
                vh.warning.setVisibility(View.GONE);
                if (!enabled) {
                    vh.details.setVisibility(View.GONE);
                    vh.caption.setTypeface(Typeface.create(vh.caption.getTypeface(), Typeface.NORMAL));
                    vh.check.setChecked(false);
                    setHighlighted(row, false);
                } else {
                    vh.check.setChecked(true);
                    vh.details.setVisibility(View.VISIBLE);
                    vh.caption.setTypeface(vh.caption.getTypeface(), Typeface.BOLD);
                    vh.urban.setText(Core.formatSeparateUnits(params.urbanSpeed, 3, 0)[0]);
                    vh.extraUrban.setText(Core.formatSeparateUnits(params.extraUrbanSpeed, 3, 0)[0]);
                    vh.preference.setText(String.valueOf(params.preference));
                    setHighlighted(row, true);
                    tintWithAccent(vh.extraUrbanIcon);
                    tintWithAccent(vh.urbanIcon);
                    tintWithAccent(vh.preferenceIcon);
                    // Only an on row can show the warning, and the StringUtils check picks the
                    // class.
                    if (StringUtils.isOtherRoads(item.roadClass, 11)) {
                        vh.warning.setVisibility(View.VISIBLE);
                    }
                }
                // A new listener is attached on each bind, so it carries this row's class and the
                // parameters object just read. The setChecked calls above do not trigger it, since
                // a click listener runs only on a user tap.
                vh.check.setOnClickListener(new RoadClassCheckListener(this, roadClass, params));
                return row;
            }
            case 2:
            case 3:
            case 4:
            {
                CheckedViewHolder vh;
                if (recyclable == null) {
                    row = inflater.inflate(R.layout.lv_checked_item_right, null, true);
                    vh = new CheckedViewHolder();
                    vh.caption = (TextView) row.findViewById(R.id.caption);
                    vh.check = (SwitchCompat) row.findViewById(R.id.check);
                    row.setTag(R.id.rra_checked, vh);
                } else {
                    row = recyclable;
                    vh = (CheckedViewHolder) row.getTag(R.id.rra_checked);
                }

                vh.caption.setText(item.title);

                // The old listener is removed before setChecked. Otherwise, binding a recycled row
                // would fire the previous row's VehicleToggleListener and write a stale value into
                // the profile.
                vh.check.setOnCheckedChangeListener(null);
                switch (StringUtils.normalizeType(item.type)) {
                    case 2:
                        // The switch shows the inverse of the closed flag, so checked means the
                        // road type is allowed. The highlight and bold follow the same value.
                        vh.check.setChecked(!profile.isTollClosed());
                        setHighlighted(row, !profile.isTollClosed());
                        setBold(vh.caption, !profile.isTollClosed());
                        vh.check.setOnCheckedChangeListener(new VehicleToggleListener(RoadRestrictionsAdapter.this, row, vh, (byte) 2));
                        break;
                    case 3:
                        vh.check.setChecked(!profile.isChargeClosed());
                        setHighlighted(row, !profile.isChargeClosed());
                        setBold(vh.caption, !profile.isChargeClosed());
                        vh.check.setOnCheckedChangeListener(new VehicleToggleListener(RoadRestrictionsAdapter.this, row, vh, (byte) 0));
                        break;
                    case 4:
                        vh.check.setChecked(!profile.isCongestionChargeClosed());
                        setHighlighted(row, !profile.isCongestionChargeClosed());
                        setBold(vh.caption, !profile.isCongestionChargeClosed());
                        vh.check.setOnCheckedChangeListener(new VehicleToggleListener(RoadRestrictionsAdapter.this, row, vh, (byte) 1));
                        break;
                    default:
                        break;
                }
                return row;
            }
            case 6:
            case 7:
            {
                SimpleViewHolder vh;
                if (recyclable == null) {
                    row = inflater.inflate(R.layout.lv_simple_text, null, true);
                    vh = new SimpleViewHolder();
                    vh.caption = (TextView) row.findViewById(R.id.caption);
                    vh.type = (TextView) row.findViewById(R.id.type);
                    vh.image = (ImageView) row.findViewById(R.id.image);
                    row.setTag(R.id.rra_simple, vh);
                } else {
                    row = recyclable;
                    vh = (SimpleViewHolder) row.getTag(R.id.rra_simple);
                }

                // The raw type picks the text: 7 shows the profile name, and any other value shows
                // the optimization name. The title goes on the secondary type line.
                vh.caption.setText(item.type == 7 ? profile.getName() : profile.getOptimizationName(context));

                vh.type.setText(item.title);

                // Choose icon - car or optimization
                Drawable drawable = null;
                if (item.type == 7) {
                    drawable = context.getResources().getDrawable(Vehicles.getIconResource(profile.getVehicleType()));
                }
                else {
                    int icon = 0;
                    Resources r = context.getResources();
                    // Optimization values pair up on one icon: 1 or 4 gives shortest, 2 or 5 gives
                    // clock_fast, and 3 or 6 gives toll. Any other value gives the empty drawable.
                    switch (StringUtils.normalizeType(profile.getOptimization())) {
                        case 1:
                        case 4:
                            icon = R.drawable.ic_shortest_black_48dp;
                            break;
                        case 2:
                        case 5:
                            icon = R.drawable.ic_clock_fast_black_48dp;
                            break;
                        case 3:
                        case 6:
                            icon = R.drawable.ic_toll_black_48dp;
                            break;
                        default:
                            icon = R.drawable.empty;
                            break;
                    }
                    drawable = r.getDrawable(icon);
                }

                TypedValue tv = new TypedValue();
                MapActivity.instance.getTheme().resolveAttribute(R.attr.foreground, tv, true);
                drawable.setColorFilter(tv.data, PorterDuff.Mode.SRC_IN);
                vh.image.setImageDrawable(drawable);
                return row;
            }
            case 5:
            {
                DividerViewHolder vh;
                if (recyclable == null) {
                    row = inflater.inflate(R.layout.lv_divider, null, true);
                    vh = new DividerViewHolder();
                    vh.caption = (TextView) row.findViewById(R.id.caption);
                    row.setTag(R.id.rra_divider, vh);
                } else {
                    row = recyclable;
                    vh = (DividerViewHolder) row.getTag(R.id.rra_divider);
                }
                vh.caption.setText(item.title);
                return row;
            }
            case 8:
            {
                if (recyclable != null) {
                    row = recyclable;
                    CheckedViewHolder vh = (CheckedViewHolder)row.getTag(R.id.rra_surface);
                } else {
                    row = inflater.inflate(R.layout.lv_checked_item_right, null, true);
                    CheckedViewHolder vh = new CheckedViewHolder();
                    vh.caption = (TextView)row.findViewById(R.id.caption);
                    vh.caption.setText(item.title);
                    vh.check = (SwitchCompat)row.findViewById(R.id.check);
                    // INVISIBLE rather than GONE keeps the space the switch takes, so the row uses
                    // the same layout as the switch rows while the switch cannot be used. Taps
                    // reach onItemClick instead.
                    vh.check.setVisibility(View.INVISIBLE);
                    row.setTag(R.id.rra_surface, vh);
                }
                return row;
            }
        }
        // Any other normalized type returns the recycled view as passed, which is null when there
        // is none.
        return recyclable;
    }
    
    @Override
    public final void onItemClick(AdapterView parent, View view, int index, long id) {
        // Uses the same normalized types as getView. Switch rows and the divider have no case here
        // and do nothing on tap.
        RestrictionItem item = (RestrictionItem)items.get(index);
        Context c = context;
        switch (StringUtils.normalizeType(item.type)) {
            case 1: {
                VehiclesProfile _profile = profile;
                // Takes the class number, not the position: for example, 11 for the row right
                // after class 8.
                selectedIndex = item.roadClass;
                RoadClassParameters params = _profile.getRoadClassParameters(selectedIndex);
                // A disabled class shows a short toast instead of the edit dialog. It
                // must be enabled with its switch first.
                boolean disabled = params.preference < 0;
                if (disabled) {
                    CharSequence text = c.getResources().getText(R.string.roadrestrictions_disabled_warning);
                    Toast.makeText(c, text, Toast.LENGTH_SHORT).show();
                } else {
                    String title = item.title;
                    // The dialog gets the very parameters object the profile returned, so edits
                    // made in it act on that object.
                    RoadClassDialog dialog = new RoadClassDialog(c, 0);
                    dialog.profile = _profile;
                    dialog.parameters = params;
                    dialog.host = new OwnerHolder((Object) RoadRestrictionsAdapter.this, (byte) 13);
                    dialog.setTitle(title);
                    dialog.show();
                    return;
                }
                return;
            }
            case 6: {
                String name = VehiclesProfile.getInstance().getActiveProfileName();
                Vehicles vehicles = VehiclesProfile.getInstance().getVehicles(context);
                Vector names = new Vector();
                // Stays -1 when no vehicle name matches, ignoring case; when several match, the
                // last one wins.
                int activeIndex = -1;
                for (int i = 0; i < vehicles.getCount(); i++) {
                    ConfigEntry vehicle = vehicles.getItem(i);
                    if (vehicle.name.equalsIgnoreCase(name))
                        activeIndex = i;
                    // names follows vehicle order, so the dialog's which index points at the same
                    // vehicle.
                    names.add(new InfoItem(vehicle.name, Vehicles.getIconResource(vehicle.kind)));
                }
                String title = context.getResources().getString(R.string.active_car_profile);
                DialogInterface.OnClickListener choiceListener = (dialog, which) -> {
                    // The picked vehicle's name becomes the active profile, then the list is
                    // refreshed.
                    VehiclesProfile.getInstance().setActiveProfile(((InfoItem) names.get(which)).title, false);
                    notifyDataSetChanged();
                };
                new ChoiceState(context, title, names, activeIndex, choiceListener).show();
                return;
            }
            case 7: {
                TaggedDelegate listener = new TaggedDelegate(this, (byte) 9);
                VehiclesProfile profile = this.profile;
                // The handler gets the current optimization as its starting value and a
                // TaggedDelegate on this adapter with tag 9. Nothing here keeps a reference to it.
                new MultiActionHandler(context, profile.getOptimization(), listener);
                return;
            }
            case 8: {
                // These are two parallel arrays: labels to show and values stored in the profile,
                // matched by index. The boolean array is sized from the value array, so both
                // arrays must have the same length.
                String[] surfaceTypesToshow = c.getResources().getStringArray(R.array.roadrestrictions_roadsurface);
                String[] surfaceTypes = c.getResources().getStringArray(R.array.roadrestrictions_roadsurface_value);
                boolean[] surface_values = new boolean[surfaceTypes.length];
                for (int i = 0; i < surfaceTypes.length; i++) {
                    surface_values[i] = profile.isRoadSurfaceEnabled(surfaceTypes[i]);
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(c);
                String surfaceTitle = c.getString(R.string.roadrestrictions_surface);
                builder.setTitle(surfaceTitle);
                builder.setMultiChoiceItems(surfaceTypesToshow, surface_values,
                        (dialog, which, isChecked) -> {
                            // Each tick is written and saved at once; for example, ticking entry 2
                            // calls setRoadSurfaceEnabled(surfaceTypes[2], true), then
                            // saveProfile. The OK button therefore has no listener and only closes
                            // the dialog, and closing undoes nothing.
                            profile.setRoadSurfaceEnabled(surfaceTypes[which], isChecked);
                            profile.saveProfile();
                        });
                String ok = c.getString(android.R.string.ok);
                builder.setPositiveButton(ok, null);
                builder.show();
            }
        }
    }
}
