/*
 * Shows a dialog that summarises a GPX or NMEA file and can offer to import it. onCreate reads the
 * fragment arguments, picks a loader by the file name's suffix, and leaves the result in gpxFile
 * or positions. onCreateDialog runs later in the fragment lifecycle. It wraps NMEA positions into
 * a one-track GPX model, lists waypoints, routes and tracks in three sections, and walks every
 * track point to fill the distance, elevation, speed and time figures. gpsIoOpen parses NMEA from
 * a content Uri by pairing fixes through a one-slot pending buffer. The public fields carry state
 * between the two callbacks and to the listeners that are built with this fragment.
 */
package com.altevo.navigator.gps.io;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.altevo.navigator.Core;
import com.altevo.navigator.R;
import com.altevo.navigator.RtgNav;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import unnamed.DispatchingClickListener;
import com.altevo.navigator.utils.FileIntentParser;

/**
 * onCreate dereferences the arguments bundle without a null check, so arguments must be set before
 * the fragment is created.
 */
public class ImportInfoDialogFragment extends DialogFragment {

    /**
     * Used for the dialog title and for choosing the loader by suffix; when a content Uri is
     * given, it is replaced by that Uri's display name.
     */
    public String filePath;
    /**
     * Taken from the "data_path" argument; when non-null it takes precedence over the "real_path"
     * string.
     */
    public Uri dataUri;
    /**
     * Boxed, so onCreateDialog unboxes it; onCreate overwrites the initial false with the
     * argument, which also reads false when the key is absent.
     */
    public Boolean importEnabled = false;

    /**
     * Set from the inflated layout; the whole summary block is skipped when it is null.
     */
    public LinearLayout summaryLayout;
    /**
     * For NMEA input onCreateDialog builds this from positions, so after dialog creation it is the
     * only source for the lists and the summary.
     */
    public GPXParsedData gpxFile;
    /**
     * Null when the file was not NMEA or its stream could not be opened.
     */
    public PositionData[] positions;

    /**
     * Assigned in onCreateDialog and written only when summaryLayout was found.
     */
    public TextView totalDistanceView;
    public TextView totalTimeView;
    public TextView trackDateView;

    public OnGpsDataImportListener importListener;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        Context context = getContext();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The root is null, so attachToRoot has no effect; the view is attached later through
        // builder.setView.
        View view = inflater.inflate(R.layout.dialog_gpx_nmea_info, null, true);

        if (filePath != null) {
            // Keeps the text after the last slash, so "dir/day1.gpx" (slash at index 3) gives
            // "day1.gpx". A name with no slash, or whose only slash is the first character, is
            // used whole.
            int index = filePath.lastIndexOf('/');
            String filename = (index > 0) ? filePath.substring(index + 1) : filePath;
            builder.setTitle(getContext().getString(R.string.gpx_nmea_info_tittle) + " " + filename);
        }
        setCancelable(true);

        ViewGroup layout = view.findViewById(R.id.llgpx_main);
        summaryLayout = view.findViewById(R.id.llgpx_summary);

        // bottom buttons
        Button buttonOK = view.findViewById(R.id.buttonGPXCancel);
        // The button found by the cancel id gets the cancel listener, whatever its variable name.
        buttonOK.setOnClickListener(new ImportCancelButtonListener(this));

        Button buttonImport = view.findViewById(R.id.buttonImport);
        // Only with import enabled does the import button become visible and get a listener;
        // otherwise it keeps the layout's own visibility and has no handler.
        if (importEnabled) {
            buttonImport.setVisibility(View.VISIBLE);
            buttonImport.setOnClickListener(new ImportConfirmButtonListener(this));
        }

        LinearLayout wts = view.findViewById(R.id.llgpx_ws);
        // Clearing the three containers leaves only the rows built below.
        wts.removeAllViews();
        LinearLayout rts = view.findViewById(R.id.llgpx_rs);
        rts.removeAllViews();
        LinearLayout tts = view.findViewById(R.id.llgpx_ts);
        tts.removeAllViews();

        totalDistanceView = view.findViewById(R.id.tv_gpx_total_distance_import);
        totalTimeView = view.findViewById(R.id.tv_gpx_total_time_import);
        trackDateView = view.findViewById(R.id.tv_gpx_track_date_summary);

        // NMEA positions are wrapped into a GPXParsedData with one track and one segment, so the listing
        // and summary code below serve both formats.
        if (gpxFile == null) {
            // A null or empty array leaves gpxFile null, so the lists stay empty and no summary is
            // filled.
            if (positions != null  &&  positions.length > 0) {
                gpxFile = new GPXParsedData("test");

                GPXTrackData foundTrack = new GPXTrackData();

                ArrayList<GPXWaypointData> allWaypoints = new ArrayList<>();
                // The loop variable shadows the field, so inside the body positions is a single
                // element.
                for (PositionData positions : positions) {
                    GPXWaypointData w = new GPXWaypointData();
                    // The integer coordinates are divided by 3600000 to reach the waypoint scale;
                    // for example, 180000000 becomes 50.0.
                    w.longitude = (double) positions.longitude / 3600000;
                    w.latitude = (double) positions.latitude / 3600000;
                    Calendar calendarP = positions.time;
                    // Only longitude, latitude, time and altitude are carried into the waypoint.
                    w.time = calendarP.getTimeInMillis();
                    w.elevation = positions.altitude;
                    allWaypoints.add(w);
                }
                // All positions go into one segment of one track, so the summary treats them as
                // one continuous run.
                foundTrack.segments.add(allWaypoints);
                gpxFile.tracks.add(foundTrack);
            }
        }

        if (gpxFile != null) {
            //region Waypoints
            if (!gpxFile.waypoints.isEmpty()) {

                for (GPXWaypointData p : gpxFile.waypoints) {
                    RelativeLayout ll = (RelativeLayout) inflater.inflate(R.layout.lv_gpx_waypoint, null, true);
                    ((TextView) ll.findViewById(R.id.textViewWName)).setText(p.name);
                    TextView t = ll.findViewById(R.id.textViewWPos);
                    // Formatted to three decimals in the default locale, so 50.12345 prints as
                    // 50.123, or with a comma where the locale uses one.
                    t.setText(String.format("%.3f", p.latitude) + ", " + String.format("%.3f", p.longitude));
                    CheckBox cb = ll.findViewById(R.id.checkBoxGpxImport);
                    ll.setTag(p);
                    // GPXWaypointData and track checkboxes are hidden and inert. Route checkboxes stay
                    // visible but not clickable, and route taps are handled by the row listener
                    // instead.
                    cb.setClickable(false);
                    cb.setVisibility(View.GONE);
                    wts.addView(ll);
                }
            } else {
                // An empty list hides its whole section; routes and tracks below do the same with
                // their own containers.
                view.findViewById(R.id.llgpx_w).setVisibility(View.GONE);
            }
            //endregion

            //region Routes
            if (!gpxFile.routes.isEmpty()) {
                for (GPXRouteData r : gpxFile.routes) {
                    RelativeLayout ll = (RelativeLayout) inflater.inflate(R.layout.lv_gpx_route, null, true);
                    ((TextView) ll.findViewById(R.id.textViewRName)).setText(r.name);
                    ((TextView) ll.findViewById(R.id.textViewRRTPoints)).setText(": " + r.points.size());
                    ((TextView) ll.findViewById(R.id.textViewRDesc)).setText(": " + r.description);
                    ll.setTag(r);
                    CheckBox cb = ll.findViewById(R.id.checkBoxGpxImport);
                    cb.setClickable(false);
                    // setTag attaches the route object to the row, and the row itself is handed to
                    // the dispatching listener along with this fragment.
                    ll.setOnClickListener(new DispatchingClickListener(this, ll));
                    rts.addView(ll);
                }
            } else {
                view.findViewById(R.id.llgpx_r).setVisibility(View.GONE);
            }
            //endregion

            //region Tracks
            if (!gpxFile.tracks.isEmpty()) {
                for (GPXTrackData track : gpxFile.tracks) {
                    RelativeLayout ll = (RelativeLayout) inflater.inflate(R.layout.lv_gpx_track, null, true);

                    // The Point serves as a pair: x fills the segment field and y fills the point
                    // count field.
                    Point tCounts = track.getSegmentAndPointCount();
                    ((TextView) ll.findViewById(R.id.textViewRName)).setText(track.name);
                    ((TextView) ll.findViewById(R.id.textViewRRTPoints)).setText(": " + tCounts.y);
                    ((TextView) ll.findViewById(R.id.textViewTSeq)).setText(": " + tCounts.x);
                    ((TextView) ll.findViewById(R.id.textViewRDesc)).setText(": " + track.description);
                    ll.setTag(track);
                    CheckBox cb = ll.findViewById(R.id.checkBoxGpxImport);
                    cb.setClickable(false);
                    cb.setVisibility(View.GONE);
                    tts.addView(ll);
                }
            } else {
                view.findViewById(R.id.llgpx_t).setVisibility(View.GONE);
            }
            //endregion

            // region Browsing  for summary data
            if (!gpxFile.tracks.isEmpty()) {

                String rtName = gpxFile.name;

                // Accumulates elevation samples, speed samples, distances and times across every
                // segment of every track.
                GPXSummary stats = new GPXSummary();

                for (GPXTrackData track : gpxFile.tracks) {
                    ArrayList<ArrayList<GPXWaypointData>> tracSegments = track.segments;

                    if ((tracSegments != null) && (!tracSegments.isEmpty())) {

                        for (ArrayList<GPXWaypointData> tracSegment : track.segments) {
                            // Reset for each segment, with latitude 0 marking "no previous point".
                            // The first point of a segment therefore adds no distance, and the gap
                            // between segments is never measured. A previous point lying exactly
                            // at latitude 0 is also treated as absent.
                            GPXWaypointData tLastPoint = new GPXWaypointData();
                            tLastPoint.latitude = 0;
                            // Reset for each segment so the time between segments never becomes a
                            // speed sample.
                            long lastTime = 0;
                            for (GPXWaypointData trackPoint : tracSegment) {

                                double dist = 0;
                                if (tLastPoint.latitude != 0) {
                                    dist = GPXSummary.distance(trackPoint.latitude,
                                            trackPoint.longitude, tLastPoint.latitude,
                                            tLastPoint.longitude);
                                }

                                int sign = 0;
                                // An elevation of exactly 0 counts as missing and is not sampled.
                                // In that case sign stays 0, and this step's distance adds only to
                                // the total.
                                if (trackPoint.elevation != 0) {
                                    sign = stats.addSample(trackPoint.elevation);
                                }

                                stats.distance += dist;
                                // The sign from addSample chooses where the step distance also
                                // goes: positive adds it to climbDistance, negative to
                                // descentDistance.
                                if (sign > 0) {
                                    stats.climbDistance += dist;
                                } else if (sign < 0) {
                                    stats.descentDistance += dist;
                                }

                                long currentTime = trackPoint.time;
                                double lat = trackPoint.latitude;
                                // The first timed point of a segment only records its position
                                // and, once per file, the start time. Later points add a speed
                                // sample over the elapsed time and move endTime forward. For
                                // example, points at 1000, 4000 and 9000 ms give samples over 3000
                                // and 5000 ms and leave endTime at 9000.
                                if (lastTime == 0) {
                                    tLastPoint.latitude = lat;
                                    tLastPoint.longitude = trackPoint.longitude;

                                    // Set only while still 0, so the first segment to reach here
                                    // fixes the start. If that point's time is 0, a later
                                    // segment's first point sets it instead.
                                    if (stats.startTime == 0) {
                                        stats.startTime = currentTime;
                                    }
                                } else {
                                    tLastPoint.latitude = lat;
                                    tLastPoint.longitude = trackPoint.longitude;
                                    stats.addSpeedSample(dist, currentTime - lastTime);
                                    stats.endTime = trackPoint.time;
                                }
                                // A point whose time is 0 sets lastTime back to 0, so the next
                                // point is handled like a segment start and adds no speed sample.
                                lastTime = currentTime;
                            }
                        }
                    }
                }

                //region info in fragment
                if (summaryLayout != null) {
                    // Several fields use fallbacks. A minimum elevation still at Double.MAX_VALUE
                    // means nothing was sampled, so it shows as 0. The average elevation is
                    // guarded against a zero count. The balance is the last sampled elevation
                    // minus the first.
                    totalDistanceView.setText(formatNumber(stats.distance));
                    trackDateView.setText(stats.formatStartDate());
                    ((TextView) summaryLayout.findViewById(R.id.tv_gpx_min_ele)).setText(Core.formatValue(stats.minValue == Double.MAX_VALUE ? 0 : stats.minValue, 8, 0, 3));
                    ((TextView) summaryLayout.findViewById(R.id.tv_gpx_max_ele)).setText(Core.formatValue(stats.maxValue, 8, 0, 3));
                    ((TextView) summaryLayout.findViewById(R.id.tv_gpx_average_ele)).setText(Core.formatValue(stats.count == 0 ? 0 : stats.sum / stats.count, 8, 0, 3));
                    ((TextView) summaryLayout.findViewById(R.id.tv_gpx_final_balance)).setText(formatNumber(stats.lastValue - stats.firstValue));
                    ((TextView) summaryLayout.findViewById(R.id.tv_gpx_climbing)).setText(formatNumber(stats.ascent));
                    ((TextView) summaryLayout.findViewById(R.id.tv_gpx_descent)).setText(formatNumber(stats.descent));
                    ((TextView) summaryLayout.findViewById(R.id.tv_gpx_climbing_dist)).setText(formatNumber(stats.climbDistance));
                    ((TextView) summaryLayout.findViewById(R.id.tv_gpx_descent_dist)).setText(formatNumber(stats.descentDistance));
                    // All four speeds need nonzero moving time; otherwise they show a dash. Values
                    // are scaled by 3.6. The overall average is 1000 × distance ÷ totalTime × 3.6,
                    // so a distance of 5000 over a totalTime of 1800000 gives 10.0. The moving
                    // average uses movingDistance and movingTime in the same formula.
                    if (stats.movingTime != 0) {
                        ((TextView) summaryLayout.findViewById(R.id.tv_gpx_min_speed)).setText(Core.formatValue(stats.minSpeed * 3.6, 3, 0, 3));
                        ((TextView) summaryLayout.findViewById(R.id.tv_gpx_max_speed)).setText(Core.formatValue(stats.maxSpeed * 3.6, 3, 0, 3));
                        ((TextView) summaryLayout.findViewById(R.id.tv_gpx_average_speed_all)).setText(Core.formatValue(stats.movingTime == 0 ? 0 : 1000.0 * stats.distance / stats.totalTime * 3.6, 3, 0, 3));
                        ((TextView) summaryLayout.findViewById(R.id.tv_gpx_average_speed_movement)).setText(Core.formatValue(stats.movingTime == 0 ? 0 : 1000.0 * stats.movingDistance / stats.movingTime * 3.6, 3, 0, 3));
                    } else {
                        ((TextView) summaryLayout.findViewById(R.id.tv_gpx_min_speed)).setText("-");
                        ((TextView) summaryLayout.findViewById(R.id.tv_gpx_max_speed)).setText("-");
                        ((TextView) summaryLayout.findViewById(R.id.tv_gpx_average_speed_all)).setText("-");
                        ((TextView) summaryLayout.findViewById(R.id.tv_gpx_average_speed_movement)).setText("-");
                    }

                    // Without a start time, all four time fields and the header total show a dash.
                    // Start and end are formatted with the default locale's time format.
                    if (stats.startTime != 0) {
                        ((TextView) summaryLayout.findViewById(R.id.tv_gpx_track_date)).setText(stats.formatStartDate());
                        ((TextView) summaryLayout.findViewById(R.id.tv_gpx_start_time)).setText(stats.startTime == 0 ? "-" : DateFormat.getTimeInstance().format(stats.startTime));
                        ((TextView) summaryLayout.findViewById(R.id.tv_gpx_end_time)).setText(stats.startTime == 0 ? "-" : DateFormat.getTimeInstance().format(stats.endTime));
                        ((TextView) summaryLayout.findViewById(R.id.tv_gpx_total_time_movement)).setText(GPXSummary.formatDuration(stats.movingTime));

                        String time = stats.formatTotalTime();
                        totalTimeView.setText(time);
                    } else {
                        ((TextView) summaryLayout.findViewById(R.id.tv_gpx_track_date)).setText("-");
                        ((TextView) summaryLayout.findViewById(R.id.tv_gpx_start_time)).setText("-");
                        ((TextView) summaryLayout.findViewById(R.id.tv_gpx_end_time)).setText("-");
                        ((TextView) summaryLayout.findViewById(R.id.tv_gpx_total_time_movement)).setText("-");
                        totalTimeView.setText("-");
                    }
                }
            }
            //endregion
        }

        // Attaches the layout, now holding every generated row and summary value.
        builder.setView(view);

        return builder.create();
    }

    /**
     * Shared formatter for distances and elevation differences in the summary; it is static, so it
     * needs no dialog instance.
     */
    public static String formatNumber(double value) {
        return Core.formatValue(value, 1, 0, 3);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        Bundle args = getArguments();
        dataUri = args.getParcelable("data_path");
        // getBoolean yields false when the key is missing.
        importEnabled = args.getBoolean("import_enabled");

        filePath = args.getString("real_path");

        // Both results are cleared first; at most one of them is set below, depending on the
        // source and suffix.
        gpxFile = null;
        positions = null;

        // A content Uri wins over the raw path. Its display name replaces filePath, so both the
        // title and the suffix check use it.
        if (dataUri != null) {
            Context context = getContext();
            filePath = FileIntentParser.getDisplayName(context, dataUri);
            if (filePath != null) {
                // Suffix matching is exact and case-sensitive, so a name ending in ".GPX" or any
                // other suffix loads nothing and leaves the lists empty.
                if (filePath.endsWith(".gpx")) {
                    gpxFile = GPXParser.loadGpx(false, dataUri);
                } else if (filePath.endsWith(".nmea")) {
                    // NMEA from a Uri goes through the local parser below, while a plain path goes
                    // through the navigator core further down.
                    positions = gpsIoOpen(getContext(), dataUri);
                }
            }
        } else if ((filePath != null)) {
            if (filePath.endsWith(".gpx")) {
                // The two sources pass different flags to loadGpx: false for the content Uri and
                // true for a path parsed into a Uri.
                gpxFile = GPXParser.loadGpx(true, Uri.parse(filePath));
            } else if (filePath.endsWith(".nmea")) {
                // The replay colour comes from the default shared preferences, falling back to the
                // colour string resource parsed by Color.parseColor.
                int color = PreferenceManager.getDefaultSharedPreferences(getContext()).getInt(
                        getContext().getString(R.string.cfg_map_replay_color),
                        Color.parseColor(getContext().getString(R.string.prefs_def_MAP_replay_color))
                );
                positions = RtgNav.getInstance().gpsIoOpen(filePath, 10, color, false);
            }
        }

        // super.onCreate runs only after loading, so the file is read synchronously during
        // creation on the thread that runs lifecycle callbacks.
        super.onCreate(savedInstanceState);
    }

    // Reads GPGGA / GPRMC sentences and merges them into positions
    private static PositionData[] gpsIoOpen(Context context, Uri uri) {
        // Returns null for a null Uri or a stream that cannot be opened, and otherwise an array
        // that may be empty; onCreateDialog treats null and empty alike.
        if (uri == null) {
            return null;
        }
        InputStream stream;
        try {
            stream = context.getContentResolver().openInputStream(uri);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        ArrayList<PositionData> list = new ArrayList<>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
        // The slot holds one unpaired fix; the next fix merges into it and emits one position,
        // then the slot empties. A fix still pending when the input ends is not added.
        PositionDataHelper pending = null;
        // Reset to null at the end of every line, so a date never carries over from one sentence
        // to the next.
        int[] date = null;
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                // nextField and the parse helpers share one static cursor. It is reset for each
                // line, and every call below must consume fields in sentence order.
                NMEAParserKt.fieldIndex = 1;
                String sentence = NMEAParserKt.nextField(line);
                PositionDataHelper fix;
                if (sentence != null) {
                    // Only GGA and RMC sentences produce a fix. Any other type, or a line without
                    // a first field, yields null and leaves pending untouched.
                    if (!NMEAParserKt.isSentenceType(sentence, "GPGGA")) {
                        if (NMEAParserKt.isSentenceType(sentence, "GPRMC")) {
                            String time = NMEAParserKt.nextField(line);
                            // The time needs at least six characters, because the merge later
                            // slices characters 0 to 6 into hour, minute and second.
                            if (time == null || time.length() == 0 || time.length() < 6) {
                                time = null;
                            }
                            if (time == null) {
                                fix = null;
                            } else {
                                // Only the presence of the status field is required; its value is
                                // not compared.
                                String status = NMEAParserKt.nextField(line);
                                if (status == null || status.length() == 0) {
                                    status = null;
                                }
                                if (status == null) {
                                    fix = null;
                                } else {
                                    // The latitude and longitude helpers consume their fields from
                                    // the same cursor; a null from either drops the line.
                                    Integer latitude = NMEAParserKt.parseLatitude(line);
                                    if (latitude != null) {
                                        Integer longitude = NMEAParserKt.parseLongitude(line);
                                        if (longitude != null) {
                                            String speedField = NMEAParserKt.nextField(line);
                                            // An empty speed or bearing becomes null. Non-numeric
                                            // text throws NumberFormatException, which this method
                                            // does not catch.
                                            Float speed = speedField == null || speedField.length() <= 0 ? null
                                                    : Float.valueOf(Float.parseFloat(speedField));
                                            String bearingField = NMEAParserKt.nextField(line);
                                            Float bearing = bearingField == null || bearingField.length() <= 0 ? null
                                                    : Float.valueOf(Float.parseFloat(bearingField));
                                            String dateField = NMEAParserKt.nextField(line);
                                            if (dateField != null) {
                                                if (dateField.length() > 0) {
                                                    // A six-character field is read as day, month and a
                                                    // two-digit year. Years below 50 go to the 2000s and
                                                    // the rest to the 1900s. A non-empty field of any
                                                    // other length leaves date null.
                                                    if (dateField.length() == 6) {
                                                        int day = Integer.parseInt(dateField.substring(0, 2));
                                                        int month = Integer.parseInt(dateField.substring(2, 4));
                                                        int year = Integer.parseInt(dateField.substring(4, 6));
                                                        date = new int[]{day, month, year + (year < 50 ? 2000 : 1900)};
                                                    }
                                                } else {
                                                    date = null;
                                                }
                                            }
                                            // An RMC line without a usable date gives no fix, even
                                            // when its position parsed.
                                            if (date != null) {
                                                fix = new PositionDataHelper(time, latitude, longitude, null, speed, bearing,
                                                        date[2], date[1], date[0], null, null, null, null, null, null);
                                            } else {
                                                fix = null;
                                            }
                                        } else {
                                            fix = null;
                                        }
                                    } else {
                                        fix = null;
                                    }
                                }
                            }
                        } else {
                            fix = null;
                        }
                    } else {
                        String time = NMEAParserKt.nextField(line);
                        if (time == null || time.length() == 0 || time.length() < 6) {
                            time = null;
                        }
                        Integer latitude;
                        Integer longitude;
                        // GGA needs time, latitude and longitude; quality, satellite count, HDOP
                        // and altitude are optional.
                        if (time != null && (latitude = NMEAParserKt.parseLatitude(line)) != null
                                && (longitude = NMEAParserKt.parseLongitude(line)) != null) {
                            String qualityField = NMEAParserKt.nextField(line);
                            Integer fixQuality = qualityField == null || qualityField.length() <= 0 ? null
                                    : Integer.valueOf(Integer.parseInt(qualityField));
                            String satellitesField = NMEAParserKt.nextField(line);
                            Integer satellites = satellitesField == null || satellitesField.length() <= 0 ? null
                                    : Integer.valueOf(Integer.parseInt(satellitesField));
                            String hdopField = NMEAParserKt.nextField(line);
                            Double hdop = hdopField == null || hdopField.length() <= 0 ? null
                                    : Double.valueOf(Double.parseDouble(hdopField));
                            String altitudeField = NMEAParserKt.nextField(line);
                            Float altitude;
                            // When an altitude field exists, the unit field after it is consumed
                            // too, keeping the cursor on field boundaries.
                            if (altitudeField != null) {
                                // skip the altitude unit
                                NMEAParserKt.nextField(line);
                                if (altitudeField.length() > 0) {
                                    altitude = Float.parseFloat(altitudeField);
                                } else {
                                    altitude = null;
                                }
                            } else {
                                altitude = null;
                            }
                            // A GGA fix carries altitude and quality data but no speed, bearing or
                            // date; those can only come from a merged RMC fix.
                            fix = new PositionDataHelper(time, latitude, longitude, altitude, null, null, null, null, null,
                                    null, null, null, fixQuality, satellites, hdop);
                        } else {
                            fix = null;
                        }
                    }
                } else {
                    fix = null;
                }

                if (pending == null && fix != null) {
                    pending = fix;
                } else if (pending != null && fix != null) {
                    // Times are compared as numbers, so fractional seconds such as "123519.50"
                    // order correctly. Equal times count as newer, so on a tie the incoming fix
                    // wins.
                    boolean newer = Float.parseFloat(pending.getTimeString()) <= Float.parseFloat(fix.getTimeString());
                    if (newer) {
                        pending.setTimeString(fix.getTimeString());
                    }
                    // Slices the first six characters, so "123519" gives hour 12, minute 35 and
                    // second 19.
                    pending.setHour(Integer.parseInt(pending.getTimeString().substring(0, 2)));
                    pending.setMin(Integer.parseInt(pending.getTimeString().substring(2, 4)));
                    pending.setSec(Integer.parseInt(pending.getTimeString().substring(4, 6)));
                    if (newer) {
                        pending.setLatitude(fix.getLatitude());
                        pending.setLongitude(fix.getLongitude());
                    }
                    // Each optional field follows one rule. If both fixes have it, the incoming
                    // value replaces it only when newer. If only the incoming fix has it, it is
                    // taken; otherwise pending keeps its own. For example, a GGA at 123519 with
                    // altitude 545.4 followed by an RMC at 123519 with date and speed gives one
                    // position with the RMC's position, date and speed and the GGA's altitude.
                    if (pending.getYear() != null && fix.getYear() != null) {
                        if (newer) {
                            pending.setYear(fix.getYear());
                        }
                    } else if (fix.getYear() != null) {
                        pending.setYear(fix.getYear());
                    }
                    if (pending.getMonth() != null && fix.getMonth() != null) {
                        if (newer) {
                            pending.setMonth(fix.getMonth());
                        }
                    } else if (fix.getMonth() != null) {
                        pending.setMonth(fix.getMonth());
                    }
                    if (pending.getDay() != null && fix.getDay() != null) {
                        if (newer) {
                            pending.setDay(fix.getDay());
                        }
                    } else if (fix.getDay() != null) {
                        pending.setDay(fix.getDay());
                    }
                    if (pending.getAltitude() != null && fix.getAltitude() != null) {
                        if (newer) {
                            pending.setAltitude(fix.getAltitude());
                        }
                    } else if (fix.getAltitude() != null) {
                        pending.setAltitude(fix.getAltitude());
                    }
                    if (pending.getAzimuth() != null && fix.getAzimuth() != null) {
                        if (newer) {
                            pending.setAzimuth(fix.getAzimuth());
                        }
                    } else if (fix.getAzimuth() != null) {
                        pending.setAzimuth(fix.getAzimuth());
                    }
                    if (pending.getSpeed() != null && fix.getSpeed() != null) {
                        if (newer) {
                            pending.setSpeed(fix.getSpeed());
                        }
                    } else if (fix.getSpeed() != null) {
                        pending.setSpeed(fix.getSpeed());
                    }
                    // A missing altitude, speed or bearing becomes 0, and missing date parts fall
                    // back to the constants below.
                    if (pending.getHour() != null && pending.getMin() != null) {
                        float altitude = pending.getAltitude() != null ? pending.getAltitude() : 0.0F;
                        float speed = pending.getSpeed() != null ? pending.getSpeed() : 0.0F;
                        float bearing = pending.getAzimuth() != null ? pending.getAzimuth() : 0.0F;
                        int year = pending.getYear() != null ? pending.getYear() : 1980;
                        int month = pending.getMonth() != null ? pending.getMonth() : 1;
                        int day = pending.getDay() != null ? pending.getDay() : 1;
                        list.add(new PositionData(pending.getLatitude(), pending.getLongitude(), altitude, speed, bearing,
                                year, month, day, pending.getHour(), pending.getMin(), pending.getSec()));
                        // Emptying the slot makes the next fix start a new pair, so fixes are
                        // merged two at a time whether or not their times match.
                        pending = null;
                    }
                }
                date = null;
            }
        } catch (IOException e) {
            // The IOException is rethrown unchecked, so callers receive the original exception
            // without a throws clause here.
            throw sneakyThrow(e);
        } finally {
            try {
                // Closing the BufferedReader also closes the InputStreamReader and the content
                // stream; an error while closing is ignored.
                reader.close();
            } catch (IOException ignored) {
            }
        }
        return list.toArray(new PositionData[0]);
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure makes the cast to T unchecked at runtime, so the checked exception is thrown as
        // it is. The RuntimeException return type lets callers write "throw sneakyThrow(e)",
        // ending the path for the compiler, though no value is ever returned.
        throw (T) thrown;
    }
}
