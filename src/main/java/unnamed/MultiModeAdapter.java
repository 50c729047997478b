/*
 * Supplies rows to Android list views for several unrelated screens, choosing its behavior from
 * the byte mode fixed at construction. Every adapter method switches on mode: disabled links (0),
 * itinerary manoeuvres (1), scheme patterns (2), rate entries (3), route categories (4),
 * autocomplete results (5), and surrounding types for any other value. The untyped fields data and
 * host carry a different object in each mode, such as the owning activity or the backing Vector.
 * Each method casts them to what that mode expects, so a wrong pairing fails with
 * ClassCastException. Mode 2 and the default read static lists held by their activities.
 */
package unnamed;

import com.altevo.navigator.scheme_editor.shapes.PatternUnpacked;
import com.altevo.navigator.scheme_editor.drawers.Drawer;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.altevo.navigator.Core;
import com.altevo.navigator.R;
import com.altevo.navigator.search.AutocompleteItem;
import com.altevo.navigator.scheme_editor.io.SchemeIO;
import com.altevo.navigator.RtgNav;
import com.altevo.navigator.map.MapActivity;
import com.altevo.navigator.preferences.DisabledLinksActivity;
import com.altevo.navigator.rate.RateActivity;
import com.altevo.navigator.routeinfo.ItineraryData;
import com.altevo.navigator.scheme_editor.PatternActivity;
import com.altevo.navigator.scheme_editor.SurroundingActivity;
import com.altevo.navigator.scheme_editor.views.DrawerView;

import java.util.List;
import java.util.Vector;

/**
 * The casts below give the fields these roles: mode 0 reads both as DisabledLinksActivity; mode 1
 * reads data as a Vector of ItineraryData and host as a FragmentActivity; mode 3 reads data as
 * RateActivity and host as a Vector of RateInfo; mode 4 reads data as a Vector of RouteCategory
 * and host as an Activity; mode 5 reads data as a FragmentActivity and host as a List of
 * AutocompleteItem; mode 2 and the default read host as PatternActivity or SurroundingActivity.
 */
public final class MultiModeAdapter extends BaseAdapter {
    /**
     * Fixed by each constructor; any value outside 0 to 5 takes the default branches.
     */
    public final byte mode;
    /**
     * data and host are public and not final, so they can be assigned after construction, and the
     * byte-only constructor leaves both null.
     */
    public Object data;
    public Object host;

    /**
     * Stores both activities without checking them against mode; in mode 0, for instance, both
     * must be DisabledLinksActivity instances.
     */
    public MultiModeAdapter(Activity activity, Activity host, byte mode) {
        this.mode = mode;
        data = activity;
        this.host = host;
    }

    /**
     * Route-category mode: data starts as an empty Vector that addEntry fills, so the list is
     * empty until entries are added.
     */
    public MultiModeAdapter(FragmentActivity activity) {
        this.mode = (byte) 4;
        data = new Vector();
        this.host = activity;
    }

    /**
     * Leaves data and host null. In mode 5 a null host gives a count of 0, while the other modes
     * need the fields assigned before the list asks for rows.
     */
    public MultiModeAdapter(byte mode) {
        this.mode = mode;
    }

    /**
     * Mode 1 reports every row as enabled; other modes defer to BaseAdapter.
     */
    @Override
    public boolean areAllItemsEnabled() {
        switch (this.mode) {
            case (byte) 1:
                return true;
            default:
                return super.areAllItemsEnabled();
        }
    }

    /**
     * Each mode counts its own backing store; mode 1 goes through getItems, and mode 5 returns 0
     * rather than failing when host is null.
     */
    @Override
    public final int getCount() {
        switch (this.mode) {
            case (byte) 0:
                return ((DisabledLinksActivity) this.data).disabledLinks.length;
            case (byte) 1:
                return getItems().size();
            case (byte) 2:
                return PatternActivity.filteredPatterns.size();
            case (byte) 3:
                return ((Vector) this.host).size();
            case (byte) 4:
                return ((Vector) this.data).size();
            case (byte) 5:
                return this.host != null ? ((List) this.host).size() : 0;
            default:
                // The default mode always reports four rows, so getItem and getView index
                // surroundingTypes from 0 to 3, and that array needs at least four entries.
                Drawer drawer = SurroundingActivity.selectedDrawer;
                return 4;
        }
    }

    /**
     * Returns the element at position from the same store getCount measured, so position must lie
     * below that count; mode 5 yields null when host is null.
     */
    @Override
    public final Object getItem(int position) {
        switch (this.mode) {
            case (byte) 0:
                return ((DisabledLinksActivity) this.data).disabledLinks[position];
            case (byte) 1:
                return getItems().get(position);
            case (byte) 2:
                return PatternActivity.filteredPatterns.get(position);
            case (byte) 3:
                return ((Vector) this.host).get(position);
            case (byte) 4:
                return ((Vector) this.data).get(position);
            case (byte) 5:
                return this.host != null ? ((List) this.host).get(position) : null;
            default:
                return SurroundingActivity.surroundingTypes[position];
        }
    }

    /**
     * Every mode uses the position as the id, so an id names a slot rather than an element and
     * shifts when the list changes.
     */
    @Override
    public final long getItemId(int position) {
        switch (this.mode) {
            case (byte) 0:
                return (long) position;
            case (byte) 1:
                return (long) position;
            case (byte) 2:
                return (long) position;
            case (byte) 3:
                return (long) position;
            case (byte) 4:
                return (long) position;
            case (byte) 5:
                return (long) position;
            default:
                return (long) position;
        }
    }

    /**
     * Mode 1 declares its ids unstable, which matches the position-based ids above; other modes
     * take BaseAdapter's answer.
     */
    @Override
    public boolean hasStableIds() {
        switch (this.mode) {
            case (byte) 1:
                return false;
            default:
                return super.hasStableIds();
        }
    }

    /**
     * Builds or refreshes one row. Modes 0, 1, 3, 4 and the default reuse convertView when given
     * one, while modes 2 and 5 inflate a fresh row on every call.
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View rowView;
        LayoutInflater layoutInflater;
        switch (this.mode) {
            case (byte) 0:
                View row;
                // Whether the row is new or reused, its caption is rewritten with the name RtgNav
                // gives for the link at position.
                if (convertView == null) {
                    row = ((LayoutInflater) ((DisabledLinksActivity) this.host).getSystemService("layout_inflater")).inflate(R.layout.lv_one_row, null);
                } else {
                    row = convertView;
                }
                ((TextView) row.findViewById(R.id.caption)).setText(RtgNav.getInstance().disabledLinkName(((DisabledLinksActivity) this.data).disabledLinks[position]));
                return row;
            case (byte) 1:
                FragmentActivity activity = (FragmentActivity) this.host;
                activity.getResources();
                RoadPointViewHolder roadPointViewHolder;
                // Itinerary rows keep their four views in a RoadPointViewHolder stored as the
                // row's tag, so recycled rows skip the findViewById lookups.
                if (convertView == null) {
                    rowView = ((LayoutInflater) activity.getSystemService("layout_inflater")).inflate(R.layout.lv_itinerary_item, null);
                    roadPointViewHolder = new RoadPointViewHolder();
                    roadPointViewHolder.continueText = (TextView) rowView.findViewById(R.id.continue_text);
                    roadPointViewHolder.roadText = (TextView) rowView.findViewById(R.id.rtext);
                    roadPointViewHolder.manoeuvreImage = (ImageView) rowView.findViewById(R.id.manoeuvre);
                    roadPointViewHolder.manoeuvreDescription = (TextView) rowView.findViewById(R.id.manoeuvre_description);
                    rowView.setTag(roadPointViewHolder);
                } else {
                    rowView = convertView;
                    roadPointViewHolder = (RoadPointViewHolder) rowView.getTag();
                }
                // The item's manoeuvre array drives both the icon and the texts; its first code
                // must exist, and later branches also read indices 1, 2 and 6.
                ItineraryData itineraryData = (ItineraryData) getItems().get(position);
                int[] raw = itineraryData.manoeuvre;
                // A first code of -1 marks an unknown manoeuvre. The texts are set, and the icon
                // and background are cleared.
                if (raw[0] == -1) {
                    roadPointViewHolder.manoeuvreImage.setImageDrawable(null);
                    rowView.setBackgroundColor(0);
                    roadPointViewHolder.manoeuvreDescription.setText("Unknown manoeuvre");
                    roadPointViewHolder.roadText.setText("");
                    roadPointViewHolder.continueText.setText("");
                } else {
                    int iconRes;
                    // raw[0] selects the manoeuvre family and raw[1] the variant. Home and
                    // waypoint rows also use raw[2] for the side. For example, {1, 3, 1} maps to
                    // the left waypoint icon. Any unmatched combination sets iconRes to -1.
                    switch (raw[0]) {
                        case 1:
                            switch (raw[1]) {
                                case 2:
                                    if (raw[2] == 0) {
                                        iconRes = R.drawable.ic_lv_manoeuvre_home;
                                    } else if (raw[2] == 1) {
                                        iconRes = R.drawable.ic_lv_manoeuvre_home_left;
                                    } else if (raw[2] == 2) {
                                        iconRes = R.drawable.ic_lv_manoeuvre_home_right;
                                    } else {
                                        iconRes = -1;
                                    }
                                    break;
                                case 3:
                                    if (raw[2] == 0) {
                                        iconRes = R.drawable.ic_lv_manoeuvre_waypoint;
                                    } else if (raw[2] == 1) {
                                        iconRes = R.drawable.ic_lv_manoeuvre_waypoint_left;
                                    } else if (raw[2] == 2) {
                                        iconRes = R.drawable.ic_lv_manoeuvre_waypoint_right;
                                    } else {
                                        iconRes = -1;
                                    }
                                    break;
                                case 4:
                                    iconRes = R.drawable.ic_lv_manoeuvre_borders;
                                    break;
                                default:
                                    iconRes = -1;
                                    break;
                            }
                            break;
                        case 2:
                            switch (raw[1]) {
                                case 1:
                                    iconRes = R.drawable.ic_lv_manoeuvre_sharp_right;
                                    break;
                                case 2:
                                    iconRes = R.drawable.ic_lv_manoeuvre_right;
                                    break;
                                case 3:
                                    iconRes = R.drawable.ic_lv_manoeuvre_bear_right;
                                    break;
                                case 4:
                                    iconRes = R.drawable.ic_lv_manoeuvre_ahead;
                                    break;
                                case 5:
                                    iconRes = R.drawable.ic_lv_manoeuvre_bear_left;
                                    break;
                                case 6:
                                    iconRes = R.drawable.ic_lv_manoeuvre_left;
                                    break;
                                case 7:
                                    iconRes = R.drawable.ic_lv_manoeuvre_sharp_left;
                                    break;
                                case 8:
                                    iconRes = R.drawable.ic_lv_manoeuvre_u_turn;
                                    break;
                                default:
                                    iconRes = -1;
                                    break;
                            }
                            break;
                        case 3:
                            switch (raw[1]) {
                                case 0:
                                    iconRes = R.drawable.ic_lv_manoeuvre_bear_left;
                                    break;
                                case 1:
                                    iconRes = R.drawable.ic_lv_manoeuvre_bear_right;
                                    break;
                                default:
                                    iconRes = -1;
                                    break;
                            }
                            break;
                        case 4:
                            switch (raw[1]) {
                                case 0:
                                    iconRes = R.drawable.ic_lv_manoeuvre_exit_left;
                                    break;
                                case 1:
                                    iconRes = R.drawable.ic_lv_manoeuvre_exit_right;
                                    break;
                                default:
                                    iconRes = -1;
                                    break;
                            }
                            break;
                        case 5:
                            // roundabout: one icon per 51-unit step of raw[2]
                            if (raw[1] == 0) {
                                // Example: raw[2] = 120 gives 120 / 51 + 1 = 3, the round3r
                                // drawable. Values 0 to 50 give 1 and 357 to 407 give 8, while 408
                                // or more yields -1. Integer division truncates toward zero, so
                                // -50 still gives 1, but -51 gives 0 and so -1.
                                switch (raw[2] / 51 + 1) {
                                    case 1:
                                        iconRes = R.drawable.ic_lv_manoeuvre_round1r;
                                        break;
                                    case 2:
                                        iconRes = R.drawable.ic_lv_manoeuvre_round2r;
                                        break;
                                    case 3:
                                        iconRes = R.drawable.ic_lv_manoeuvre_round3r;
                                        break;
                                    case 4:
                                        iconRes = R.drawable.ic_lv_manoeuvre_round4r;
                                        break;
                                    case 5:
                                        iconRes = R.drawable.ic_lv_manoeuvre_round5r;
                                        break;
                                    case 6:
                                        iconRes = R.drawable.ic_lv_manoeuvre_round6r;
                                        break;
                                    case 7:
                                        iconRes = R.drawable.ic_lv_manoeuvre_round7r;
                                        break;
                                    case 8:
                                        iconRes = R.drawable.ic_lv_manoeuvre_round8r;
                                        break;
                                    default:
                                        iconRes = -1;
                                        break;
                                }
                            } else if (raw[1] == 1) {
                                // Same step as above for raw[1] = 1, selecting the drawables
                                // ending in l.
                                switch (raw[2] / 51 + 1) {
                                    case 1:
                                        iconRes = R.drawable.ic_lv_manoeuvre_round1l;
                                        break;
                                    case 2:
                                        iconRes = R.drawable.ic_lv_manoeuvre_round2l;
                                        break;
                                    case 3:
                                        iconRes = R.drawable.ic_lv_manoeuvre_round3l;
                                        break;
                                    case 4:
                                        iconRes = R.drawable.ic_lv_manoeuvre_round4l;
                                        break;
                                    case 5:
                                        iconRes = R.drawable.ic_lv_manoeuvre_round5l;
                                        break;
                                    case 6:
                                        iconRes = R.drawable.ic_lv_manoeuvre_round6l;
                                        break;
                                    case 7:
                                        iconRes = R.drawable.ic_lv_manoeuvre_round7l;
                                        break;
                                    case 8:
                                        iconRes = R.drawable.ic_lv_manoeuvre_round8l;
                                        break;
                                    default:
                                        iconRes = -1;
                                        break;
                                }
                            } else {
                                iconRes = -1;
                            }
                            break;
                        default:
                            iconRes = -1;
                            break;
                    }
                    boolean isRoutePoint;
                    // Home and waypoint codes, that is raw[0] = 1 with raw[1] of 2 or 3, count as
                    // route points for the background choice below.
                    if (raw[0] == 1 && (raw[1] == 3 || raw[1] == 2)) {
                        isRoutePoint = true;
                    } else {
                        isRoutePoint = false;
                    }
                    // The destination flag is checked first: a row whose destination is false gets
                    // the incorrect color even when it is a route point. Only a destination row
                    // that is a route point gets the disabled color, and 0 clears the background.
                    if (!itineraryData.destination) {
                        rowView.setBackgroundColor(MapActivity.instance.resolveThemeColor(R.attr.incorrect));
                    } else if (isRoutePoint) {
                        rowView.setBackgroundColor(MapActivity.instance.resolveThemeColor(R.attr.disabled));
                    } else {
                        rowView.setBackgroundColor(0);
                    }
                    // When no icon matched, the row shows an unknown manoeuvre: Manoeuvres has no
                    // text for most such codes either.
                    if (iconRes != -1) {
                        // The SRC_IN filter paints the icon's shape in orange_800 and keeps its
                        // alpha; the description text is HTML, so it is passed through
                        // Html.fromHtml.
                        roadPointViewHolder.manoeuvreImage.setImageResource(iconRes);
                        roadPointViewHolder.manoeuvreImage.setColorFilter(activity.getColor(R.color.orange_800), PorterDuff.Mode.SRC_IN);
                        roadPointViewHolder.manoeuvreDescription.setText(Html.fromHtml(itineraryData.describeManoeuvre(activity, true)));
                        roadPointViewHolder.continueText.setText(itineraryData.describeDistance(activity, position));
                        // manoeuvre[6] is formatted by Core.formatValue with arguments 1, 0 and 3,
                        // so the array must hold at least seven values whenever an icon matched.
                        roadPointViewHolder.roadText.setText(Core.formatValue(itineraryData.manoeuvre[6], 1, 0, 3));
                    } else {
                        roadPointViewHolder.manoeuvreImage.setImageDrawable(null);
                        roadPointViewHolder.manoeuvreDescription.setText("Unknown manoeuvre");
                        roadPointViewHolder.roadText.setText("");
                        roadPointViewHolder.continueText.setText("");
                    }
                }
                return rowView;
            case (byte) 2:
                // Pattern rows are inflated anew for each position, without reusing convertView,
                // and they read the static PatternActivity.filteredPatterns list.
                rowView = ((LayoutInflater) ((PatternActivity) this.host).getSystemService("layout_inflater")).inflate(R.layout.scheme_drawer_item, null);
                TextView textView = (TextView) rowView.findViewById(R.id.name);
                Resources resources = MapActivity.instance.getResources();
                // Type code 2 shows the raster label and 1 the vector label; any other code builds
                // its label from the pattern's data string.
                if (((PatternUnpacked) PatternActivity.filteredPatterns.get(position)).type.code == 2) {
                    textView.setText(resources.getString(R.string.scheme_pattern_raster));
                } else if (((PatternUnpacked) PatternActivity.filteredPatterns.get(position)).type.code == 1) {
                    textView.setText(resources.getString(R.string.scheme_pattern_vector));
                } else {
                    String patternText = ((PatternUnpacked) PatternActivity.filteredPatterns.get(position)).data;
                    // Each check tests the text as the previous one left it: "50percent" becomes
                    // "50% " plus the transparency string, and text containing "solid", or
                    // afterwards "null", is replaced by the matching label.
                    if (patternText.contains("percent")) {
                        patternText = patternText.replace("percent", "% " + resources.getString(R.string.scheme_transparency));
                    }
                    if (patternText.contains("solid")) {
                        patternText = resources.getString(R.string.scheme_solid);
                    }
                    if (patternText.contains("null")) {
                        patternText = resources.getString(R.string.scheme_transparent);
                    }
                    textView.setText(resources.getString(R.string.scheme_pattern_core) + " - " + patternText);
                }
                DrawerView drawerView = (DrawerView) rowView.findViewById(R.id.sample);
                // The preview pairs the shared selectedPattern drawer with the pattern parsed from
                // this row's data string.
                drawerView.setDrawer(PatternActivity.selectedPattern);
                drawerView.setPattern(SchemeIO.parsePattern(((PatternUnpacked) PatternActivity.filteredPatterns.get(position)).data));
                // A new EditorClickListener with this adapter, the position and code 2 is attached
                // to every row built here.
                rowView.setOnClickListener(new EditorClickListener(this, position, (byte) 2));
                return rowView;
            case (byte) 3:
                RateViewHolder rateViewHolder;
                // Rate rows reuse convertView through a RateViewHolder tag; a fresh row is
                // inflated through the RateActivity held in data.
                if (convertView != null) {
                    rowView = convertView;
                    rateViewHolder = (RateViewHolder) rowView.getTag();
                } else {
                    layoutInflater = (LayoutInflater) ((RateActivity) this.data).getSystemService("layout_inflater");
                    rowView = layoutInflater.inflate(R.layout.lv_rate, null);
                    rateViewHolder = new RateViewHolder();
                    rateViewHolder.name = (TextView) rowView.findViewById(R.id.name);
                    rateViewHolder.version = (TextView) rowView.findViewById(R.id.version);
                    rowView.setTag(rateViewHolder);
                }
                // The entry comes from the Vector in host, while data only supplied the inflater.
                RateInfo rateInfo = (RateInfo) ((Vector) this.host).get(position);
                rateViewHolder.name.setText(rateInfo.name);
                rateViewHolder.version.setText(rateInfo.version);
                return rowView;
            case (byte) 4:
                // The text color is resolved from MapActivity.instance's theme and is used for
                // both the caption and the icon tint.
                RouteCategory routeCategory = (RouteCategory) ((Vector) this.data).get(position);
                int textColor = MapActivity.instance.resolveThemeColor(R.attr.main_menu_btn_text);
                Activity hostActivity = (Activity) this.host;
                layoutInflater = hostActivity.getLayoutInflater();
                if (convertView == null) {
                    // With a null root, LayoutInflater ignores attachToRoot, so passing true still
                    // returns the unattached row.
                    convertView = layoutInflater.inflate(R.layout.lv_icon_one_row, null, true);
                }
                TextView captionView = (TextView) convertView.findViewById(R.id.caption);
                ImageView imageView = (ImageView) convertView.findViewById(R.id.image);
                // If the layout has no caption view, the row is returned with neither its text nor
                // its icon updated.
                if (captionView != null) {
                    captionView.setText(routeCategory.categoryName);
                    captionView.setTextColor(textColor);
                    Drawable drawable;
                    // The index that StringUtils.ordinal returns for categoryType picks the icon;
                    // indices outside 0 to 4 leave drawable null, so the image is not set.
                    switch (StringUtils.ordinal(routeCategory.categoryType)) {
                        case 0:
                            // Index 0 shows one icon for the first row and a different icon for
                            // every later row.
                            drawable = hostActivity.getResources().getDrawable(position == 0 ? R.drawable.ic_location_city_black_48dp : R.drawable.ic_file_upload_black_48dp);
                            break;
                        case 1:
                            drawable = hostActivity.getResources().getDrawable(R.drawable.ic_center_focus_strong_black_48dp);
                            break;
                        case 2:
                            drawable = hostActivity.getResources().getDrawable(R.drawable.ic_near_me_black_48dp);
                            break;
                        case 3:
                            drawable = hostActivity.getResources().getDrawable(R.drawable.ic_flag_checkered_black_48dp);
                            break;
                        case 4:
                            drawable = hostActivity.getResources().getDrawable(R.drawable.ic_timeline_black_48dp);
                            break;
                        default:
                            drawable = null;
                            break;
                    }
                    if (drawable != null) {
                        drawable.setColorFilter(textColor, PorterDuff.Mode.SRC_IN);
                        imageView.setImageDrawable(drawable);
                    }
                }
                return convertView;
            case (byte) 5:
                // Autocomplete rows are inflated anew on each call and tagged with a holder that
                // nothing here reads back.
                SearchAddressViewHolder searchAddressViewHolder = new SearchAddressViewHolder();
                AutocompleteItem searchAddress = (AutocompleteItem) ((List) this.host).get(position);
                rowView = ((FragmentActivity) this.data).getLayoutInflater().inflate(R.layout.lv_search_address, null, true);
                searchAddressViewHolder.primaryText = (TextView) rowView.findViewById(R.id.l1);
                searchAddressViewHolder.secondaryText = (TextView) rowView.findViewById(R.id.l2);
                rowView.findViewById(R.id.divider);
                rowView.setTag(searchAddressViewHolder);
                // The third line and the distance take no space.
                rowView.findViewById(R.id.l3).setVisibility(View.GONE);
                rowView.findViewById(R.id.distance).setVisibility(View.GONE);
                searchAddressViewHolder.primaryText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                if (searchAddressViewHolder.primaryText != null) {
                    // BufferType.SPANNABLE makes getText return a Spannable, which the highlight
                    // cast below relies on.
                    searchAddressViewHolder.primaryText.setText(searchAddress.title, TextView.BufferType.SPANNABLE);
                }
                if (searchAddressViewHolder.secondaryText != null) {
                    searchAddressViewHolder.secondaryText.setText(searchAddress.address);
                    // An empty secondary text is removed with GONE, so the row
                    // collapses to one line.
                    if (searchAddress.address.length() > 0) {
                        searchAddressViewHolder.secondaryText.setVisibility(View.VISIBLE);
                    } else {
                        searchAddressViewHolder.secondaryText.setVisibility(View.GONE);
                    }
                }
                // The span is added only when the range fits the title: for "Main Street" (11
                // characters), start 0 and end 4 color "Main" with the theme's correct color,
                // while a negative start, an empty range or an end past 11 adds nothing.
                if (searchAddressViewHolder.primaryText != null && searchAddress.highlightStart >= 0 && searchAddress.highlightEnd > searchAddress.highlightStart && searchAddress.highlightEnd <= searchAddress.title.length()) {
                    ((Spannable) searchAddressViewHolder.primaryText.getText()).setSpan(new ForegroundColorSpan(MapActivity.instance.resolveThemeColor(R.attr.correct)), searchAddress.highlightStart, searchAddress.highlightEnd, 0);
                }
                return rowView;
            default:
                SurroundingViewHolder surroundingViewHolder;
                // Surrounding rows recycle convertView with a holder for the preview, and host
                // must be the SurroundingActivity.
                SurroundingActivity surroundingActivity = (SurroundingActivity) this.host;
                // The name and preview are set on every call, for the current position.
                if (convertView == null) {
                    rowView = ((LayoutInflater) surroundingActivity.getSystemService("layout_inflater")).inflate(R.layout.scheme_drawer_item, null);
                    SurroundingViewHolder newHolder = new SurroundingViewHolder();
                    newHolder.drawer = (DrawerView) rowView.findViewById(R.id.sample);
                    rowView.setTag(newHolder);
                    surroundingViewHolder = newHolder;
                } else {
                    surroundingViewHolder = (SurroundingViewHolder) convertView.getTag();
                    rowView = convertView;
                }
                ((TextView) rowView.findViewById(R.id.name)).setText(surroundingActivity.getString(R.string.scheme_text_surrounding) + "-" + SurroundingActivity.surroundingTypes[position].label);
                // Like the pattern rows, the preview combines the shared selectedDrawer with the
                // surrounding type at position.
                surroundingViewHolder.drawer.setDrawer(SurroundingActivity.selectedDrawer);
                surroundingViewHolder.drawer.setSurrounding(SurroundingActivity.surroundingTypes[position]);
                // A new EditorClickListener with code 4 is attached on every call.
                rowView.setOnClickListener(new EditorClickListener(this, position, (byte) 4));
                return rowView;
        }
    }

    /**
     * Mode 1 declares a single row layout; other modes use BaseAdapter's count.
     */
    @Override
    public int getViewTypeCount() {
        switch (this.mode) {
            case (byte) 1:
                return 1;
            default:
                return super.getViewTypeCount();
        }
    }

    /**
     * Mode 0 checks the array length directly and mode 1 goes through getCount; other modes use
     * BaseAdapter's check, which also tests getCount against 0.
     */
    @Override
    public boolean isEmpty() {
        switch (this.mode) {
            case (byte) 0:
                return ((DisabledLinksActivity) this.data).disabledLinks.length == 0;
            case (byte) 1:
                return getCount() == 0;
            default:
                return super.isEmpty();
        }
    }

    /**
     * Appends a category to the Vector in data, so data must be a Vector, as it is after the
     * FragmentActivity constructor. It does not call notifyDataSetChanged, so a list already
     * showing this adapter needs that call before the new row appears.
     */
    public void addEntry(int type, String categoryName) {
        Vector vector = (Vector) this.data;
        RouteCategory routeCategory = new RouteCategory();
        routeCategory.categoryName = categoryName;
        routeCategory.categoryType = type;
        vector.add(routeCategory);
    }

    /**
     * Holds the adapter's lock only for reading and casting the field, and the cast fails unless
     * data is a Vector.
     */
    public synchronized Vector getItems() {
        return (Vector) this.data;
    }
}
