/*
 * Supplies rows for two different lists from one ArrayAdapter subclass, with the constructor used
 * setting mode. Mode 0 shows theme names, each row with a radio button and two colour swatches
 * from getThemeColor. It ticks the row whose name equals the selected theme, which falls back to
 * the app's manifest theme. Mode 1 shows license lines of the form feature, tab, expiry date: the
 * feature goes on the first line, and the second says whether it is unlicensed, valid with days
 * left, expired, or never expiring when FlavorConfig.isPaidApp is true. The three generic fields
 * hold different types per mode, so getCount and getView cast them by mode.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.altevo.navigator.R;
import com.altevo.navigator.otis.OtisLicensesFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public final class ListItemAdapter extends ArrayAdapter {
    /**
     * 0 for the theme list, 1 for the license list; every switch in the class dispatches on it.
     */
    public final byte mode;
    /**
     * The Activity in mode 0; in mode 1 the SimpleDateFormat used both to parse and to print
     * expiry dates.
     */
    public final Object host;
    /**
     * The String[] of theme names in mode 0; the Calendar giving the current time in mode 1.
     */
    public final Object data;
    /**
     * Name of the selected theme in mode 0 and the only non-final field; the OtisLicensesFragment
     * used for strings in mode 1.
     */
    public Object state;

    // constructor for the color theme list
    public ListItemAdapter(Activity activity, String[] list, String selectedItem) {
        // Resource 0 and no items go to the superclass, so getCount and getView supply the count
        // and the rows themselves in this mode.
        super(activity, 0);
        this.mode = 0;
        this.host = activity;
        this.data = list;
        this.state = selectedItem;
        String themeName;
        // The theme set in the app's manifest is read by its resource entry name; if the package
        // lookup fails the name becomes empty.
        String packageName = activity.getPackageName();
        try {
            PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(packageName, 0);
            int themeId = packageInfo.applicationInfo.theme;
            themeName = activity.getResources().getResourceEntryName(themeId);
        }
        catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            themeName = "";
        }
        String selectedThemeName = (String) this.state;
        // A null or empty selection is replaced by the manifest theme name, which getView then
        // compares with each list entry.
        if (selectedThemeName == null || selectedThemeName.isEmpty())
            this.state = themeName;  // current theme as selected
    }

    /**
     * Maps a theme name to a colour: when StringUtils.getNightMode(type) returns 1 the theme's
     * primary_dark colour is used, otherwise its primary colour.
     */
    public int getThemeColor(int type, String themeName) {
        Context context = (Activity) host;
        switch (themeName) {
            case "NavigatorMaterialThemeDay_black":
                if (StringUtils.getNightMode(type) == 1)
                    return context.getResources().getColor(R.color.primary_dark__black, null);
                else
                    return context.getResources().getColor(R.color.primary__black, null);
            case "NavigatorMaterialThemeDay_blue":
                if (StringUtils.getNightMode(type) == 1)
                    return context.getResources().getColor(R.color.primary_dark__blue, null);
                else
                    return context.getResources().getColor(R.color.primary__blue, null);
            case "NavigatorMaterialThemeDay_blue_grey":
                if (StringUtils.getNightMode(type) == 1)
                    return context.getResources().getColor(R.color.primary_dark__blue_grey, null);
                else
                    return context.getResources().getColor(R.color.primary__blue_grey, null);
            case "NavigatorMaterialThemeDay_brown":
                if (StringUtils.getNightMode(type) == 1)
                    return context.getResources().getColor(R.color.primary_dark__brown, null);
                else
                    return context.getResources().getColor(R.color.primary__brown, null);
            case "NavigatorMaterialThemeDay_cyan":
                if (StringUtils.getNightMode(type) == 1)
                    return context.getResources().getColor(R.color.primary_dark__cyan, null);
                else
                    return context.getResources().getColor(R.color.primary__cyan, null);
            case "NavigatorMaterialThemeDay_default":
                if (StringUtils.getNightMode(type) == 1)
                    return context.getResources().getColor(R.color.primary_dark__default, null);
                else
                    return context.getResources().getColor(R.color.primary__default, null);
            case "NavigatorMaterialThemeDay_deep_orange":
                if (StringUtils.getNightMode(type) == 1)
                    return context.getResources().getColor(R.color.primary_dark__deep_orange, null);
                else
                    return context.getResources().getColor(R.color.primary__deep_orange, null);
            case "NavigatorMaterialThemeDay_deep_purple":
                if (StringUtils.getNightMode(type) == 1)
                    return context.getResources().getColor(R.color.primary_dark__deep_purple, null);
                else
                    return context.getResources().getColor(R.color.primary__deep_purple, null);
            case "NavigatorMaterialThemeDay_green":
                if (StringUtils.getNightMode(type) == 1)
                    return context.getResources().getColor(R.color.primary_dark__green, null);
                else
                    return context.getResources().getColor(R.color.primary__green, null);
            case "NavigatorMaterialThemeDay_indigo":
                if (StringUtils.getNightMode(type) == 1)
                    return context.getResources().getColor(R.color.primary_dark__indigo, null);
                else
                    return context.getResources().getColor(R.color.primary__indigo, null);
            case "NavigatorMaterialThemeDay_light_blue":
                if (StringUtils.getNightMode(type) == 1)
                    return context.getResources().getColor(R.color.primary_dark__light_blue, null);
                else
                    return context.getResources().getColor(R.color.primary__light_blue, null);
            case "NavigatorMaterialThemeDay_light_green":
                if (StringUtils.getNightMode(type) == 1)
                    return context.getResources().getColor(R.color.primary_dark__light_green, null);
                else
                    return context.getResources().getColor(R.color.primary__light_green, null);
            case "NavigatorMaterialThemeDay_orange":
                if (StringUtils.getNightMode(type) == 1)
                    return context.getResources().getColor(R.color.primary_dark__orange, null);
                else
                    return context.getResources().getColor(R.color.primary__orange, null);
            case "NavigatorMaterialThemeDay_pink":
                if (StringUtils.getNightMode(type) == 1)
                    return context.getResources().getColor(R.color.primary_dark__pink, null);
                else
                    return context.getResources().getColor(R.color.primary__pink, null);
            case "NavigatorMaterialThemeDay_purple":
                if (StringUtils.getNightMode(type) == 1)
                    return context.getResources().getColor(R.color.primary_dark__purple, null);
                else
                    return context.getResources().getColor(R.color.primary__purple, null);
            case "NavigatorMaterialThemeDay_red":
                if (StringUtils.getNightMode(type) == 1)
                    return context.getResources().getColor(R.color.primary_dark__red, null);
                else
                    return context.getResources().getColor(R.color.primary__red, null);
            case "NavigatorMaterialThemeDay_teal":
                if (StringUtils.getNightMode(type) == 1)
                    return context.getResources().getColor(R.color.primary_dark__teal, null);
                else
                    return context.getResources().getColor(R.color.primary__teal, null);
            // The white theme uses grey_900 in place of a primary_dark colour.
            case "NavigatorMaterialThemeDay_white":
                if (StringUtils.getNightMode(type) == 1)
                    return context.getResources().getColor(R.color.grey_900, null);
                else
                    return context.getResources().getColor(R.color.primary__white, null);
        }
        // Any name not listed above gets 0xffffffff, opaque white.
        return 0xffffffff;
    }

// constructor for OtisLicensesFragment
    public ListItemAdapter(OtisLicensesFragment otisLicensesFragment, FragmentActivity activity,
                           ArrayList<String> stringArrayList,
                           SimpleDateFormat dateFormat, Calendar currentTime)
    {
        // simple_list_item_2 provides two text views, and text1 lets the superclass bind each raw
        // string, which getView then overwrites with the feature name alone.
        super(activity, android.R.layout.simple_list_item_2, android.R.id.text1, stringArrayList);
        this.mode = 1;
        this.state = otisLicensesFragment;
        this.host = dateFormat;
        this.data = currentTime;
    }

    @Override
    public int getCount()
    {
        // In mode 0 the count comes from the theme array because nothing was passed to the
        // superclass; in mode 1 it is the size of the license list.
        switch (this.mode) {
            case 0:
                return ((String[]) this.data).length;
            default:
                return super.getCount();
        }
    }

    // mode 0: color theme list, mode 1: license list
    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) // getView() is called for each item
    {
        switch (this.mode) {
            case 0:
                View view;
                ViewHolder3 holder;
                // Rows are reused through a ViewHolder3 kept in the view's tag, so inflation and
                // findViewById run only for new rows.
                if (convertView == null) {
                    holder = new ViewHolder3(0);
                    LayoutInflater inflater = ((Activity) this.host).getLayoutInflater();
                    view = inflater.inflate(R.layout.lv_item_color_theme, null, true);
                    holder.radioButton = view.findViewById(R.id.name);
                    holder.contentView = view.findViewById(R.id.color_primary);
                    holder.iconView = view.findViewById(R.id.color_primary_dark);
                    view.setTag(holder);
                }
                else
                {
                    view = convertView;
                    holder = (ViewHolder3) view.getTag();
                }

                // Both swatches take their colour from the same theme name, type 1 for the first
                // and type 2 for the second.
                holder.contentView.setBackgroundColor(getThemeColor(1, ((String[]) this.data)[position]));
                holder.iconView.setBackgroundColor(getThemeColor(2, ((String[]) this.data)[position]));
                // The listener is replaced before setChecked, so a change fired by setChecked
                // reaches the listener for this position rather than one left on a recycled row.
                holder.radioButton.setOnCheckedChangeListener(new CheckChangeListener(this, position, (byte) 0));
                holder.radioButton.setChecked(((String[]) this.data)[position].equals((String) this.state));
                return view;
            default:
                SimpleDateFormat dateFormat = (SimpleDateFormat) this.host;
                OtisLicensesFragment otisLicensesFragment = (OtisLicensesFragment) this.state;
                // The superclass inflates or reuses the two-line row and puts the raw item string
                // into text1.
                View view1 = super.getView(position, convertView, parent);
                TextView line1 = (TextView) view1.findViewById(android.R.id.text1);
                TextView line2 = (TextView) view1.findViewById(android.R.id.text2);
                String item = (String) getItem(position);
                String[] license_info;
                // Each item is split on the tab: "feature\tdate" gives two elements, while a line
                // without a tab gives one element and counts as not licensed.
                if (item != null)
                    license_info = item.split("\t"); // feature + expiry date string
                else
                    license_info = null;
                Date expiryDate;

                // A single element means no date; a date that fails to parse also leaves
                // expiryDate null.
                if (license_info.length == 1) {
                    // no date provided - the feature is not licensed at all
                    expiryDate = null;
                }

                else {
                    try {
                        expiryDate = dateFormat.parse(license_info[1]);
                    } catch (ParseException e) {
                        expiryDate = null;
                    }
                }

                long currentTime;
                long expiryTime;
                if (expiryDate != null)
                {
                    Calendar cal = (Calendar) this.data;
                    // time in days
                    currentTime = cal.getTimeInMillis();
                    // Both times are divided by 86,400,000 ms, so the difference counts whole
                    // days: 1,000,000,000,000 ms is day 11574 and 1,001,000,000,000 ms is day
                    // 11585, leaving 11 days. Truncation means an expiry falling in the current
                    // day number yields 0, which still counts as valid.
                    currentTime /= (24*3600*1000);
                    expiryTime = expiryDate.getTime();
                    expiryTime /= (24*3600*1000);
                }
                else {
                    // The zeros are placeholders; the day values are only read when expiryDate is
                    // non-null.
                    expiryTime = 0;
                    currentTime = 0;
                }

                // first line: feature name
                line1.setText(license_info[0]);

                if (license_info.length == 1)
                {
                    // second line: "Not licensed"
                    line2.setText(otisLicensesFragment.getString(R.string.otis_not_licensed));
                    // rgb(128, 0, 0), a dark red, marks unlicensed and expired entries; rgb(0,
                    // 128, 0), a green, marks valid ones.
                    line2.setTextColor(Color.rgb(128, 0, 0));
                }
                else
                {
                    // When FlavorConfig.isPaidApp is true, any entry with a date part shows the
                    // won't-expire text in green without looking at the parsed date.
                    if (!FlavorConfig.isPaidApp(getContext()))
                    {
                        if (expiryDate != null) // the feature is licensed
                        {
                            // The text joins the otis_will_expire string, the date reformatted
                            // with dateFormat, and the day count in parentheses, such as 11
                            // followed by the otis_days string.
                            if (expiryTime - currentTime >= 0) // expiry date in the future
                            {
                                line2.setTextColor(Color.rgb(0, 128, 0)); // green
                                line2.setText(otisLicensesFragment.getString(R.string.otis_will_expire) + " " + dateFormat.format(expiryDate) +
                                        " (" + (expiryTime - currentTime) + " " + otisLicensesFragment.getString(R.string.otis_days) + ")");
                            } else  // expiry date in the past
                            {
                                line2.setTextColor(Color.rgb(128, 0, 0)); // red
                                line2.setText(otisLicensesFragment.getString(R.string.otis_expired) + " " + dateFormat.format(expiryDate));
                            }
                        }
                        else // expiry date could not be parsed
                            line2.setText(otisLicensesFragment.getString(R.string.otis_not_licensed));
                    }
                    else
                    {
                        line2.setTextColor(Color.rgb(0, 128, 0)); // green
                        line2.setText(otisLicensesFragment.getString(R.string.otis_wont_expire));
                    }
                }

                return view1;
        }
    }
}
