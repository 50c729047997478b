/*
 * Turns a list of Journey records into list rows, showing the backing list in reverse order. Each
 * row is inflated from the item layout and filled with the time range, journey category, purpose,
 * vehicle, duration and distance of one Journey. The mUseKMs flag is read on every getView call,
 * so it decides whether each row is drawn in kilometers or miles.
 */
package com.altevo.navigator.odometer;

import android.content.Context;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.altevo.navigator.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class JourneysListAdapter extends ArrayAdapter<Journey>
{
    /**
     * True shows kilometers; false converts the distance to miles. A change only shows in rows
     * drawn after it.
     */
    public boolean mUseKMs;

    public JourneysListAdapter(Context context, int resource, List<Journey> objects) {
        super(context, resource, objects);
    }

    /**
     * Position is mapped to the reversed index: with 5 items, position 0 shows item 4 and position
     * 4 shows item 0.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Items are shown in reverse order
        Journey journey = getItem(getCount()-position-1);

        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.item_journey, parent, false);

        // Format the duration to user readable format
        int seconds = (int)((journey.end.toMillis(false) - journey.start.toMillis(false))/1000);
        // The time difference is split into whole hours, minutes and seconds: 3725 s gives 1, 2
        // and 5, shown as 01:02:05. Fractions of a second are dropped by the integer division.
        int hours = seconds/3600;
        int minutes = seconds%3600/60;
        int sec = seconds%60;
        String duration = (String.format("%02d:%02d:%02d", hours, minutes, sec));

        // Format the distance based on unit preference
        float distKm = journey.distanceMeters / 1000.0f;
        // Convert to miles
        if(!mUseKMs)
        {
            // Divides by 1.609 km per mile: 5000 m is 5.0 km, shown as 3.11 mls. The decimal
            // separator follows the default locale.
            distKm = distKm / 1.609f;
        }
        String distance = (String.format("%.2f", distKm) + " ");
        if(mUseKMs)
        {
            distance = distance + "km";
        }
        else
        {
            distance = distance + "mls";
        }

        TextView timeTxt = v.findViewById(R.id.journey_time);
        TextView typeTxt = v.findViewById(R.id.journey_type);
        TextView purposeTxt = v.findViewById(R.id.journey_purpose);
        TextView vehicleTxt = v.findViewById(R.id.journey_vehicle);
        TextView durationTxt = v.findViewById(R.id.duration_and_distance);

        Time startTime = journey.start;
        Time endTime = journey.end;
        Calendar calendar = Calendar.getInstance();
        TimeZone tz = calendar.getTimeZone();
        Date startDate = new Date(startTime.toMillis(false));
        Date endDate = new Date(endTime.toMillis(false));
        String displayTime;
        // Only the calendar day fields are compared, so a journey that crosses midnight takes the
        // second branch and shows the full date and time at both ends.
        if(startTime.year == endTime.year
                && startTime.month == endTime.month
                && startTime.monthDay == endTime.monthDay)
        {
            // If journey enclosed by the same day, display date only once
            DateFormat dateFormatterT = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
            DateFormat timeFormatter = new SimpleDateFormat("HH:mm", Locale.getDefault());
            dateFormatterT.setTimeZone(tz);
            timeFormatter.setTimeZone(tz);
            // Same-day rows read as one date, then the start and end times joined by a dash.
            displayTime = dateFormatterT.format(startDate) + " " + timeFormatter.format(startDate) + " - " + timeFormatter.format(endDate);
        }
        else
        {
            DateFormat dateFormatterT = new SimpleDateFormat("dd.MM.yyyy, HH:mm", Locale.getDefault());
            dateFormatterT.setTimeZone(tz);
            displayTime = dateFormatterT.format(startDate) + " - " + dateFormatterT.format(endDate);
        }
        timeTxt.setText(displayTime);
        switch (journey.type)
        {
            case E_JOURNEY_UNKNOWN:
                // An unknown category hides the label; the private and business categories set its
                // localized text instead.
                typeTxt.setVisibility(View.GONE);
                break;
            case E_JOURNEY_PRIVATE:
                typeTxt.setText(getContext().getResources().getString(R.string.private_journey));
                break;
            case E_JOURNEY_BUSINESS:
                typeTxt.setText(getContext().getResources().getString(R.string.business_journey));
                break;
            default:
                break;
        }
        // Each value gets a localized caption in front of it; duration and distance share one
        // line, separated by a comma.
        purposeTxt.setText(getContext().getResources().getString(R.string.purpose)+" "+journey.purpose);
        vehicleTxt.setText(getContext().getResources().getString(R.string.vehicle)+" "+journey.vehicle);
        durationTxt.setText(getContext().getResources().getString(R.string.duration)+" "+duration+", "+getContext().getResources().getString(R.string.distance)+" "+distance);

        return v;
    }
}
