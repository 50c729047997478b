/*
 * Shows the contents of a parsed GPX file as a dialog where the user picks waypoints, routes and
 * tracks to import and can open a statistics summary of the tracks. onCreate must first take the
 * GPXParsedData from the arguments; onCreateView then builds one row per item, tagging each row
 * with its data object, and computes the summary through GPXSummary. Selection state lives on the
 * data objects themselves (valid for waypoints, visible for routes and tracks), and setAllChecked
 * and setRowChecked keep each row's checkbox and text color in step with it. showPanel switches
 * between the item list and the summary panel.
 */
package com.altevo.navigator.gps.io;

import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.android.gms.maps.model.LatLng;
import com.altevo.navigator.R;
import com.altevo.navigator.map.MapActivity;

import java.io.File;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.util.ArrayList;

import unnamed.GpxItemClickListener;

public class GPXImportDialogFragment extends DialogFragment {

    public LinearLayout mainPanel;
    public LinearLayout mainSummaryPanel;
    public LinearLayout summaryPanel;


    public GPXParsedData importData;
    /**
     * Stays null until onCreateView runs; setAllChecked tests it, so the model flags can still be
     * changed before any rows exist.
     */
    public ViewGroup contentLayout = null;

    /**
     * Header summary views outside the summary panel, filled from the same statistics as the
     * panel.
     */
    public TextView totalDistanceView, totalTimeView, trackDateView;

    // helpers
    public static final DecimalFormat decimalFormat = new DecimalFormat("#.#"), wholeFormat = new DecimalFormat("#");
    public OnGpsDataImportListener importListener;

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        // Reads the parsed GPX structure from the arguments bundle under the key "gpx_struct";
        // onCreateView relies on this having run first, since it reads importData.name straight
        // away.
        importData = (GPXParsedData) arguments.get("gpx_struct");
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The last two arguments ensure LayoutParams are inflated properly.
        View rootView = inflater.inflate(R.layout.dialog_gpx_import, container, true);

        String path = importData.name;
        File file = new File(path);

        // Only the last path component of importData.name goes into the title, so a name ending in
        // /tracks/run.gpx shows run.gpx.
        getDialog().setTitle(getString(R.string.gpx_import_title) + " " + file.getName());

        setCancelable(true);
        contentLayout = (ViewGroup) rootView.findViewById(R.id.llgpx_main);
        mainPanel = (LinearLayout) contentLayout;
        summaryPanel = (LinearLayout) rootView.findViewById(R.id.llgpx_summary);
        mainSummaryPanel = (LinearLayout) rootView.findViewById(R.id.llgpx_main_summary);

        // All six buttons share the GPXImportButtonListener class; the byte code 0 to 5 is the
        // only thing telling the listener which button was pressed, so each code must stay paired
        // with its button.
        Button btn = (Button) rootView.findViewById(R.id.buttonGPXSelectAll);
        btn.setOnClickListener(new GPXImportButtonListener(this, (byte) 0));
        btn = (Button) rootView.findViewById(R.id.buttonGPXClearAll);
        btn.setOnClickListener(new GPXImportButtonListener(this, (byte) 1));
        View showSummaryButton = (Button) rootView.findViewById(R.id.buttonGPXShowSummary);
        showSummaryButton.setOnClickListener(new GPXImportButtonListener(this, (byte) 2));
        btn = (Button) rootView.findViewById(R.id.buttonGPXHideSummary);
        btn.setOnClickListener(new GPXImportButtonListener(this, (byte) 3));
        btn = (Button) rootView.findViewById(R.id.buttonGPXCancel);
        btn.setOnClickListener(new GPXImportButtonListener(this, (byte) 4));
        btn = (Button) rootView.findViewById(R.id.buttonGPXImport);
        btn.setOnClickListener(new GPXImportButtonListener(this, (byte) 5));

        // The three item containers are emptied before they are filled, so they hold only rows
        // built from importData.
        LinearLayout ll = (LinearLayout) rootView.findViewById(R.id.llgpx_ws);
        ll.removeAllViews();
        ll = (LinearLayout) rootView.findViewById(R.id.llgpx_rs);
        ll.removeAllViews();
        ll = (LinearLayout) rootView.findViewById(R.id.llgpx_ts);
        ll.removeAllViews();
        if (importData != null)
        {
            RelativeLayout inflated;
            LinearLayout item_ll = (LinearLayout) rootView.findViewById(R.id.llgpx_ws);
            // A section with no items has its whole block hidden rather than showing an empty
            // header.
            if (!importData.waypoints.isEmpty())
            {
                for (GPXWaypointData wpt : importData.waypoints)
                {
                    // Inflated with no parent, so the row comes back on its own and is added to
                    // the container at the end of the loop.
                    inflated = (RelativeLayout) inflater.inflate(R.layout.lv_gpx_waypoint, null, true);
                    TextView up = (TextView) inflated.findViewById(R.id.textViewWName);
                    up.setText(wpt.name);
                    up = (TextView) inflated.findViewById(R.id.textViewWPos);
                    up.setText(String.format("%.3f", wpt.latitude) + ", " + String.format("%.3f", wpt.longitude));
                    CheckBox cb = (CheckBox) inflated.findViewById(R.id.checkBoxGpxImport);
                    // The row's tag carries the data object itself; setAllChecked reads it back to
                    // match each row to its model entry.
                    inflated.setTag(wpt);
                    // The checkbox does not take taps itself; the click listener on the whole row
                    // handles selection, and the box's state is set through setRowChecked.
                    cb.setClickable(false);
                    // Item listener code 0 is used for waypoint rows, 2 for route rows and 1 for
                    // track rows.
                    inflated.setOnClickListener(new GpxItemClickListener(this, inflated, (byte) 0));
                    item_ll.addView(inflated);
                }
            } else rootView.findViewById(R.id.llgpx_w).setVisibility(View.GONE);

            item_ll = (LinearLayout) rootView.findViewById(R.id.llgpx_rs);
            if (!importData.routes.isEmpty())
            {
                for (GPXRouteData route : importData.routes) {
                    inflated = (RelativeLayout) inflater.inflate(R.layout.lv_gpx_route, null, true);
                    TextView up = (TextView) inflated.findViewById(R.id.textViewRName);
                    up.setText(route.name);
                    up = (TextView) inflated.findViewById(R.id.textViewRRTPoints);
                    up.setText(": " + route.points.size());
                    up = (TextView) inflated.findViewById(R.id.textViewRDesc);
                    up.setText(": " + route.description);
                    inflated.setTag(route);
                    CheckBox cb = (CheckBox) inflated.findViewById(R.id.checkBoxGpxImport);
                    cb.setClickable(false);
                    inflated.setOnClickListener(new GpxItemClickListener(this, inflated, (byte) 2));
                    item_ll.addView(inflated);
                }
            } else rootView.findViewById(R.id.llgpx_r).setVisibility(View.GONE);

            item_ll = (LinearLayout) rootView.findViewById(R.id.llgpx_ts);
            // Without tracks there is nothing to summarise, so the track section, the summary
            // header and the button that opens the summary panel are all hidden.
            if (importData.tracks.isEmpty())
            {
                rootView.findViewById(R.id.llgpx_t).setVisibility(View.GONE);
                mainSummaryPanel.setVisibility(View.GONE);
                showSummaryButton.setVisibility(View.GONE);
            }
            else
            {
                for (GPXTrackData track : importData.tracks)
                {
                    inflated = (RelativeLayout) inflater.inflate(R.layout.lv_gpx_track, null, true);
                    // The returned Point packs two counts: x is shown in the segment field and y
                    // in the point-count field.
                    Point cnt = track.getSegmentAndPointCount();
                    TextView up = (TextView) inflated.findViewById(R.id.textViewRName);
                    up.setText(track.name);
                    up = (TextView) inflated.findViewById(R.id.textViewRRTPoints);
                    up.setText(": " + cnt.y);
                    up = (TextView) inflated.findViewById(R.id.textViewTSeq);
                    up.setText(": " + cnt.x);
                    up = (TextView) inflated.findViewById(R.id.textViewRDesc);
                    up.setText(": " + track.description);
                    inflated.setTag(track);
                    CheckBox cb = (CheckBox) inflated.findViewById(R.id.checkBoxGpxImport);
                    cb.setClickable(false);
                    inflated.setOnClickListener(new GpxItemClickListener(this, inflated, (byte) 1));
                    item_ll.addView(inflated);
                }
                showSummaryButton.setVisibility(View.VISIBLE);
                mainSummaryPanel.setVisibility(View.VISIBLE);
            }
        }

        // display warning if the GPX file was created by someone else
        TextView tv = (TextView) rootView.findViewById(R.id.textViewGPXWarning);
        // A missing creator counts as foreign. Only the exact string "com.altevo.navigator"
        // hides the warning.
        tv.setVisibility( importData.creator == null || !importData.creator.equals("com.altevo.navigator") ? View.VISIBLE : View.GONE);

        totalDistanceView = (TextView) rootView.findViewById(R.id.tv_gpx_total_distance_import);
        totalTimeView = (TextView) rootView.findViewById(R.id.tv_gpx_total_time_import);
        trackDateView = (TextView) rootView.findViewById(R.id.tv_gpx_track_date_summary);

        // generate statistics if possible
        if (!importData.tracks.isEmpty())
        {
            // Statistics are gathered over every point of every segment of every track into one
            // GPXSummary, so the figures describe all tracks together.
            GPXParsedData gpxFile = importData;
            GPXSummary statistics = new GPXSummary();
            String path1 = gpxFile.name;

            for (GPXTrackData track : gpxFile.tracks)
            {
                if (track.segments != null && !track.segments.isEmpty())
                {
                    for (ArrayList<GPXWaypointData> segment : track.segments)
                    {
                        // The anchor point and its time reset for each segment, so no distance is
                        // counted across the gap between two segments.
                        LatLng lastPoint = null;
                        long lastTime = 0;

                        for (GPXWaypointData point : segment)
                        {
                            // use this information to compute segment length and add it to the totals
                            double segmentLength = 0.0;
                            int slopeSign = 0;
                            long time = 0;

                            // Distance is always measured from the last accepted anchor, not from
                            // the previous point, so points skipped by the time rule below are
                            // bridged by one straight line.
                            if (lastPoint != null)
                                segmentLength = GPXSummary.distance(point.latitude, point.longitude, lastPoint.latitude, lastPoint.longitude);

                            // An elevation of exactly 0.0 is treated as missing and not sampled;
                            // the sign that addSample returns decides whether the step's distance
                            // counts as climb or descent.
                            if (point.elevation != 0.0)
                                slopeSign = statistics.addSample(point.elevation);

                            // read time, skip points closer than 10 s
                            time = point.time;
                            // While lastTime is 0 the point only becomes the anchor: its elevation
                            // has already been sampled, but no distance is added and endTime is
                            // not updated. A point whose time is 0 keeps this branch active, so a
                            // segment without timestamps adds no distance at all.
                            if (lastTime == 0)
                            {
                                lastPoint = new LatLng(point.latitude, point.longitude);
                                lastTime = time;
                                if (statistics.startTime == 0) statistics.startTime = time;
                                continue;
                            }

                            long timeDelta = time - lastTime;
                            // Worked case: points at 1000, 6000 and 15000 ms. The first anchors;
                            // the second is 5000 ms later and is skipped; the third is 14000 ms
                            // after the anchor and adds the straight distance from the first
                            // point. The slope sign of a skipped point is lost.
                            if (timeDelta > 10000)
                            {
                                statistics.distance += segmentLength;
                                if (slopeSign > 0)
                                    statistics.climbDistance += segmentLength;
                                else if (slopeSign < 0)
                                    statistics.descentDistance += segmentLength;

                                lastPoint = new LatLng(point.latitude, point.longitude);
                                statistics.addSpeedSample(segmentLength, timeDelta);
                                lastTime = time;
                            }
                            // endTime follows every non-anchor point, whether or not it passed the
                            // 10 s check, and ends at the last such point of the last track.
                            statistics.endTime = point.time;
                        }
                    }
                }
            }

            // The summary panel is filled only when its layout was found in the inflated view.
            if (summaryPanel != null)
            {
                totalDistanceView.setText(formatDistance(statistics.distance));
                trackDateView.setText(statistics.formatStartDate());
                ((TextView) summaryPanel.findViewById(R.id.tv_gpx_min_ele)).setText(decimalFormat.format(statistics.minValue) + " " + getString(R.string.gpx_elevaton_suffix));
                ((TextView) summaryPanel.findViewById(R.id.tv_gpx_max_ele)).setText(decimalFormat.format(statistics.maxValue) + " " + getString(R.string.gpx_elevaton_suffix));
                ((TextView) summaryPanel.findViewById(R.id.tv_gpx_average_ele)).setText(decimalFormat.format(statistics.count == 0 ? 0.0 : statistics.sum / statistics.count) + " " + getString(R.string.gpx_elevaton_suffix));
                ((TextView) summaryPanel.findViewById(R.id.tv_gpx_final_balance)).setText(formatDistance(statistics.lastValue - statistics.firstValue));
                ((TextView) summaryPanel.findViewById(R.id.tv_gpx_climbing)).setText(formatDistance(statistics.ascent));
                ((TextView) summaryPanel.findViewById(R.id.tv_gpx_descent)).setText(formatDistance(statistics.descent));
                ((TextView) summaryPanel.findViewById(R.id.tv_gpx_climbing_dist)).setText(formatDistance(statistics.climbDistance));
                ((TextView) summaryPanel.findViewById(R.id.tv_gpx_descent_dist)).setText(formatDistance(statistics.descentDistance));

                // Speeds are shown only when some moving time was recorded; otherwise every speed
                // field shows a dash. The overall average divides the total distance by totalTime,
                // while the moving average uses movingDistance over movingTime, each scaled by
                // 1000 and then by 3.6.
                boolean hasSpeed = statistics.movingTime != 0;
                if (hasSpeed)
                {
                    // we are using meters and seconds as base units for speed, convert to km/h
                    ((TextView) summaryPanel.findViewById(R.id.tv_gpx_min_speed)).setText(decimalFormat.format(statistics.minSpeed * 3.6) + " " + getString(R.string.gpx_speed_suffix));
                    ((TextView) summaryPanel.findViewById(R.id.tv_gpx_max_speed)).setText(decimalFormat.format(statistics.maxSpeed * 3.6) + " " + getString(R.string.gpx_speed_suffix));
                    ((TextView) summaryPanel.findViewById(R.id.tv_gpx_average_speed_all)).setText(decimalFormat.format(statistics.movingTime == 0 ? 0.0 : statistics.distance * 1000.0 / statistics.totalTime * 3.6) + " " + getString(R.string.gpx_speed_suffix));
                    ((TextView) summaryPanel.findViewById(R.id.tv_gpx_average_speed_movement)).setText(decimalFormat.format(statistics.movingTime == 0 ? 0.0 : statistics.movingDistance * 1000.0 / statistics.movingTime * 3.6) + " " + getString(R.string.gpx_speed_suffix));
                }
                else
                {
                    ((TextView) summaryPanel.findViewById(R.id.tv_gpx_min_speed)).setText("-");
                    ((TextView) summaryPanel.findViewById(R.id.tv_gpx_max_speed)).setText("-");
                    ((TextView) summaryPanel.findViewById(R.id.tv_gpx_average_speed_all)).setText("-");
                    ((TextView) summaryPanel.findViewById(R.id.tv_gpx_average_speed_movement)).setText("-");
                }

                // Time fields depend on startTime, which is taken only from the first point of a
                // segment, so files without timestamps show dashes. Start and end are formatted as
                // times of day in the default locale.
                boolean hasTime = statistics.startTime != 0;
                if (hasTime)
                {
                    ((TextView) summaryPanel.findViewById(R.id.tv_gpx_track_date)).setText(statistics.formatStartDate());
                    ((TextView) summaryPanel.findViewById(R.id.tv_gpx_start_time)).setText(statistics.startTime == 0 ? "-" : DateFormat.getTimeInstance().format(statistics.startTime));
                    ((TextView) summaryPanel.findViewById(R.id.tv_gpx_end_time)).setText(statistics.startTime == 0 ? "-" : DateFormat.getTimeInstance().format(statistics.endTime));
                    ((TextView) summaryPanel.findViewById(R.id.tv_gpx_total_time)).setText( statistics.formatTotalTime() );
                    ((TextView) summaryPanel.findViewById(R.id.tv_gpx_total_time_movement)).setText(GPXSummary.formatDuration(statistics.movingTime) );
                    totalTimeView.setText(statistics.formatTotalTime());
                }
                else
                {
                    ((TextView) summaryPanel.findViewById(R.id.tv_gpx_track_date)).setText("-");
                    ((TextView) summaryPanel.findViewById(R.id.tv_gpx_start_time)).setText("-");
                    ((TextView) summaryPanel.findViewById(R.id.tv_gpx_end_time)).setText("-");
                    ((TextView) summaryPanel.findViewById(R.id.tv_gpx_total_time)).setText("-");
                    ((TextView) summaryPanel.findViewById(R.id.tv_gpx_total_time_movement)).setText("-");
                    totalTimeView.setText("-");
                }

                // distance is available after all
                ((TextView) summaryPanel.findViewById(R.id.tv_gpx_total_distance)).setText(formatDistance(statistics.distance));
            }
        }

        // The dialog always opens on the item list, even after the summary panel has been filled.
        showPanel(1);

        return rootView;
    }

    /**
     * Values strictly between -2000 and 2000 are shown in metres with at most one decimal. Larger
     * magnitudes split into whole kilometres, truncated toward zero, plus the remaining metres:
     * 12345.6 gives 12 with the km suffix and 345.6 with the m suffix, -2500 gives -2 km and 500
     * m, and 3000 gives only 3 km. It also formats elevation differences such as ascent and final
     * balance.
     */
    public final String formatDistance(double distance)
    {
        String kmText;
        if (distance < 2000 && distance > -2000)
            return decimalFormat.format(distance) + " " + getString(R.string.gpx_distance_m_suffix);
        else
        {
            // whole kilometres, the remainder is shown in metres
            double km = (long) (distance / 1000.0);
            double m = Math.abs(distance - km * 1000.0);

            kmText = wholeFormat.format(km) + " " + getString(R.string.gpx_distance_km_suffix);
            if (m > 0)
                return kmText + " " + decimalFormat.format(m) + " " + getString(R.string.gpx_distance_m_suffix);
            else return kmText;
        }
    }

    /**
     * First sets the selection flag on every waypoint (valid), route and track (visible), then
     * walks the three row containers and repaints each row from its tagged object, so the rows end
     * up matching the model. Rows with another tag type, or none, are left alone.
     */
    public final void setAllChecked(boolean checked)
    {
        for (int i = 0; i < importData.waypoints.size(); i++)
        {
            GPXWaypointData wpt = importData.waypoints.get(i);
            wpt.valid = checked;
        }

        for (int i = 0; i < importData.routes.size(); i++)
        {
            GPXRouteData r = importData.routes.get(i);
            r.visible = checked;
        }

        for (int i = 0; i < importData.tracks.size(); i++)
        {
            GPXTrackData t = importData.tracks.get(i);
            t.visible = checked;
        }

        if (contentLayout != null)
        {
            ViewGroup viewgroup = (ViewGroup) contentLayout.findViewById(R.id.llgpx_ws);
            for (int i = 0; i < viewgroup.getChildCount(); i++)
            {
                View child = viewgroup.getChildAt(i);
                if (child instanceof RelativeLayout)
                {
                    Object tag = ((RelativeLayout) child).getTag();
                    if (tag == null || !(tag instanceof GPXWaypointData)) continue;
                    GPXWaypointData wpt = (GPXWaypointData) tag;
                    setRowChecked((RelativeLayout) child, wpt.valid);
                }
            }

            viewgroup = (ViewGroup) contentLayout.findViewById(R.id.llgpx_rs);
            for (int i = 0; i < viewgroup.getChildCount(); i++)
            {
                View child = viewgroup.getChildAt(i);
                if (child instanceof RelativeLayout)
                {
                    Object tag = ((RelativeLayout) child).getTag();
                    if (tag == null || !(tag instanceof GPXRouteData)) continue;
                    GPXRouteData gpxRoute = (GPXRouteData) tag;
                    setRowChecked((RelativeLayout) child, gpxRoute.visible);
                }
            }

            viewgroup = (ViewGroup) contentLayout.findViewById(R.id.llgpx_ts);
            for (int i = 0; i < viewgroup.getChildCount(); i++)
            {
                View child = viewgroup.getChildAt(i);
                if (child instanceof RelativeLayout)
                {
                    Object tag = ((RelativeLayout) child).getTag();
                    if (tag == null || !(tag instanceof GPXTrackData)) continue;
                    GPXTrackData gpxTrack = (GPXTrackData) tag;
                    setRowChecked((RelativeLayout) child, gpxTrack.visible);
                }
            }
        }
    }

    /**
     * Only direct TextView children of the row are recoloured: the theme's foreground color when
     * checked, the disabled color otherwise, both resolved through MapActivity.instance, which
     * must be set. The row must contain a view with id checkBoxGpxImport.
     */
    public final void setRowChecked(RelativeLayout row, boolean checked)
    {
        // set row text color
        int color = checked ? MapActivity.instance.resolveThemeColor(R.attr.foreground) :
                MapActivity.instance.resolveThemeColor(R.attr.disabled);

        for (int i = 0; i < row.getChildCount(); i++)
        {
            View v = row.getChildAt(i);
            if (v instanceof TextView)
                ((TextView) v).setTextColor(color);
        }

        CheckBox cb = (CheckBox) row.findViewById(R.id.checkBoxGpxImport);
        cb.setChecked(checked);
    }

    // opens one of the main dialog panels (the edit panel or the statistics)
    // 1. edit panel
    // 2. statistics
    public final void showPanel(int panelNo)
    {
        // Any number other than 1 or 2 hides both panels.
        mainPanel.setVisibility(panelNo == 1 ? View.VISIBLE : View.GONE);
        summaryPanel.setVisibility(panelNo == 2 ? View.VISIBLE : View.GONE);
    }


    @Override
    public final void onResume()
    {
        super.onResume();

        // The window is sized in onResume, once the dialog's window exists, so the dialog spans
        // the full screen width and its height wraps its content.
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setLayout(width, height);
    }
}
