/*
 * List adapter for route points with drag support from DragAdapter. setRoutePoints rebuilds the
 * items Vector from an array and refreshes the list; getView binds each row's icon, connector
 * lines, caption and bypass check box; moveItem and onCheckToggled send changes to the shared
 * RtgNav instance. mode decides which points are listed and whether via points show a box.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.altevo.navigator.R;
import com.altevo.navigator.RoutingPoint;
import com.altevo.navigator.RtgNav;
import com.altevo.navigator.map.MapActivity;

import java.util.Vector;

public final class RoutePointsAdapter extends DragAdapter {

    /**
     * Modes 3 and 4 hide every check box and ignore toggles; setRoutePoints turns mode into a list
     * kind through StringUtils.ordinal.
     */
    public final int mode;
    public final Context context;
    public final Vector items = new Vector();
    /**
     * True while row 0 is the synthetic GPS-start row, which moveItem will neither move nor
     * displace.
     */
    public boolean hasStartPoint = false;
    public int selectedIndex = -1;
    public RtgNav navigator = null;

    public RoutePointsAdapter(Context context, int mode) {
        this.context = context;
        this.mode = mode;
        navigator = RtgNav.getInstance();
    }

    /**
     * Expects the view's tag to be the row's RoutePointHolder, which getView sets on the check
     * box.
     */
    public final void onCheckToggled(View view, boolean isChange) {
        Object tag = view.getTag();
        if (tag != null) {
            RoutePointHolder holder = (RoutePointHolder) tag;
            CompoundButton button = holder.check;
            // Only via points (type 2) outside modes 3 and 4 can be bypassed.
            if (mode == 4 || mode == 3) return;
            RoutingPoint point = holder.item.value;
            if (point.type != 2) return;
            boolean newState;
            // newState becomes the bypassed flag and the box is set to its inverse, so a checked
            // box means not bypassed. With isChange false a checked box gives newState true: the
            // box is cleared and the point bypassed. With isChange true the box keeps its state.
            if (isChange) {
                newState = (!button.isChecked() ? 1 : 0) != 0;
            } else {
                newState = button.isChecked();
            }
            button.setChecked(!newState);
            updateRowStyle(newState, holder.placeIcon, holder.detourIcon, holder.caption);
            // The listed point is updated at once; the navigator is told through NavToggleTask on
            // a new thread, so the calling thread does not wait for it.
            point.bypassed = newState;
            int pointId = point.id;
            NavToggleTask runnable = new NavToggleTask(pointId, newState);
            (new Thread(runnable, "MF RtgPointsAdapter::onClickView")).start();
        }
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final int getViewTypeCount() {
        return 1;
    }

    @Override
    public final boolean isEmpty() {
        return items.size() == 0;
    }

    /**
     * Moves a point by last - first places, e.g. first 2 and last 4 moves it two places later,
     * then reloads every row from the navigator.
     */
    public final void moveItem(int first, int last) {
        // Vector.get throws for an index outside the list; a null entry ends the move.
        RoutePointItem selectedPoint = (RoutePointItem) items.get(first);
        if (selectedPoint == null) {
            return;
        }
        // With a synthetic start row, moves from or into row 0 are refused so that row stays
        // first.
        if (hasStartPoint && (first == 0 || last == 0)) {
            return;
        }
        int pointId = selectedPoint.value.id;
        navigator.moveRoutingPoint(pointId, last - first);
        RoutingPoint[] points = navigator.activeRoutingSet();
        // Reloading with gpsStartRequested false puts the GPS-start row back in list kind 1.
        setRoutePoints(points, false);
    }

    /**
     * Clears and refills items; an empty array, or a kind outside 0 to 3, leaves the list empty,
     * and notifyDataSetChanged runs either way.
     */
    public final void setRoutePoints(RoutingPoint[] points, boolean gpsStartRequested) {
        items.clear();
        if (points.length != 0) {
            int kind = StringUtils.ordinal(mode);
            // Kind 1 keeps one start row: without gpsStartRequested a synthetic point with id -1
            // stands in for the real start; otherwise points[0] is kept if it is a start (type 0).
            // Any other start point is skipped, so types [0, 2, 1] become GPS start, via,
            // destination, or start, via, destination.
            if (kind == 1) {
                if (!gpsStartRequested) {
                    items.add(new RoutePointItem(
                            new RoutingPoint(-1, 0,
                                    context.getString(R.string.rtginfo_rtgpoints_gpsstart),
                                    false, -1, -1)
                    ));
                    hasStartPoint = true;
                } else {
                    if (points[0].type == 0) items.add(new RoutePointItem(points[0]));
                    hasStartPoint = false;
                }
                for (int i = 0, length = points.length; i < length; i++) {
                    RoutingPoint point = points[i];
                    if (point.type != 0) items.add(new RoutePointItem(point));
                }
            } else if (kind == 0 || kind == 2 || kind == 3) {
                for (int i = 0, length = points.length; i < length; i++) {
                    RoutingPoint point = points[i];
                    items.add(new RoutePointItem(point));
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Bypassed rows get the empty waypoint icon in the foreground colour and a visible
     * accent-tinted detour icon; active rows get the filled icon in the accent colour, no detour
     * icon and a bold caption.
     */
    public final void updateRowStyle(boolean isBypassed, ImageView dot, ImageView destinationFlag,
                                     TextView caption) {
        TypedValue typedValue = new TypedValue();
        if (isBypassed) {
            dot.setImageResource(R.drawable.ic_waypoint_empty_black_48dp);
            destinationFlag.setVisibility(View.VISIBLE);
            // typedValue is reused, so each colour is read right after its own resolveAttribute
            // call.
            context.getTheme().resolveAttribute(R.attr.foreground, typedValue, true);
            dot.setColorFilter(typedValue.data, PorterDuff.Mode.SRC_IN);
            context.getTheme().resolveAttribute(R.attr.colorAccent, typedValue, true);
            destinationFlag.setColorFilter(typedValue.data, PorterDuff.Mode.SRC_IN);
            // setTypeface(null, Typeface.NORMAL) in the other branch drops any bold; this branch only adds bold.
            caption.setTypeface(null, Typeface.NORMAL);
        } else {
            dot.setImageResource(R.drawable.ic_waypoint_black_48dp);
            destinationFlag.setVisibility(View.GONE);
            context.getTheme().resolveAttribute(R.attr.colorAccent, typedValue, true);
            dot.setColorFilter(typedValue.data, PorterDuff.Mode.SRC_IN);
            caption.setTypeface(caption.getTypeface(), Typeface.BOLD);
        }
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        TextView text;
        ImageView dot;
        ImageView destFlag;
        View topLine;
        View bottomLine;
        CheckBox check;
        RoutePointItem item;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View layout;
        item = (RoutePointItem) items.get(position);
        // A fresh row is inflated when there is nothing to recycle or at the drag placeholder
        // position, so the placeholder never reuses a bound row.
        if (convertView == null || (position >= 0 && position == placeholderPosition)) {
            layout = inflater.inflate(R.layout.lv_routing_point, parent, false);

            text = layout.findViewById(R.id.caption);
            dot = layout.findViewById(R.id.place_type);
            destFlag = layout.findViewById(R.id.detour);
            topLine = layout.findViewById(R.id.topLine);
            bottomLine = layout.findViewById(R.id.bottomLine);
            check = layout.findViewById(R.id.check);

            RelativeLayout checkArea = layout.findViewById(R.id.checkArea);

            View.OnClickListener checkToggleHandler = new PointClickListener(this, (byte) 0);
            check.setOnClickListener(checkToggleHandler);
            checkToggleHandler = new PointClickListener(this, (byte) 1);
            checkArea.setOnClickListener(checkToggleHandler);

            layout.setTag(new RoutePointHolder(
                    item,
                    text,
                    check,
                    checkArea,
                    dot,
                    destFlag,
                    topLine,
                    bottomLine)
            );
            // The check box carries the row's holder as its tag, which is what onCheckToggled
            // reads.
            check.setTag(layout.getTag());

            // the placeholder row stays blank
            if (position >= 0 && position == placeholderPosition) {
                text.setText("");
                check.setVisibility(View.INVISIBLE);
                return layout;
            }
        } else {
            layout = convertView;
            RoutePointHolder viewHolder =
                    (RoutePointHolder) layout.getTag();
            // Replacing the item on the shared holder also updates what the check box's tag refers
            // to.
            viewHolder.item = item;
            dot = viewHolder.placeIcon;
            text = viewHolder.caption;
            check = viewHolder.check;
            destFlag = viewHolder.detourIcon;
            topLine = viewHolder.topLine;
            bottomLine = viewHolder.bottomLine;
        }

        // Only selectedIndex gets the theme's selected colour; other rows are set transparent
        // because a recycled view may carry an old highlight.
        if (position == selectedIndex) {
            layout.setBackgroundColor(MapActivity.instance.resolveThemeColor(R.attr.selected));
        } else {
            layout.setBackgroundColor(Color.TRANSPARENT);
        }

        RoutingPoint point = item.value;
        // caption
        text.setText(point.name);
        // set icon
        switch (point.type) {
            case 0: dot.setImageResource(R.drawable.ic_start_black_48dp); break; // start
            case 1: dot.setImageResource(R.drawable.ic_destination_black_48dp); break; // destination
            case 2: dot.setImageResource(R.drawable.ic_waypoint_black_48dp); break; // via
            default: dot.setImageResource(0);
        }
        TypedValue typedValue = new TypedValue();
        MapActivity.instance.getTheme().resolveAttribute(R.attr.colorAccent, typedValue, true);
        int color = typedValue.data;
        dot.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        // set visibility of first and last segment line
        int dotType = point.type;
        // Both connector lines are reset first since the view may be recycled; a start hides the
        // line above, a destination the line below, and both hide the detour icon.
        topLine.setVisibility(View.VISIBLE);
        bottomLine.setVisibility(View.VISIBLE);
        if (dotType == 0) {
            topLine.setVisibility(View.INVISIBLE);
            destFlag.setVisibility(View.GONE);
        }
        if (dotType == 1) {
            bottomLine.setVisibility(View.INVISIBLE);
            destFlag.setVisibility(View.GONE);
        }

        // check+text left margin
        int CHECK_TEXT_MARGIN = 30;

        // Non-via rows and modes 3 and 4 get no box and a bold caption; via rows show the box
        // checked when not bypassed, shift the caption 30 px right and take their style from
        // updateRowStyle.
        if (mode == 4 || mode == 3 || dotType != 2) {
            check.setVisibility(View.GONE);
            text.setTypeface(text.getTypeface(), Typeface.BOLD);
        } else {
            check.setChecked(!point.bypassed);
            check.setVisibility(View.VISIBLE);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) text.getLayoutParams();
            layoutParams.topMargin = 0;
            layoutParams.leftMargin = CHECK_TEXT_MARGIN;
            layoutParams.rightMargin = 0;
            text.setLayoutParams(layoutParams);
            updateRowStyle(!check.isChecked(), dot, destFlag, text);
        }

        return layout;
    }
}
