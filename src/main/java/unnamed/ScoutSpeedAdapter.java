/*
 * List adapter for the scout (speed and camera warning) settings screen, built once in the
 * constructor from shared preferences, the app's scout sources and Scout level flags. The rows are
 * Setting objects in a fixed order. Speed-limit header, two alarm toggles and a threshold entry
 * come first. Then comes either a single download entry when there are no sources, or one checkbox
 * per source followed by a camera header, three warning distances and an intrusive toggle. getView
 * and getItemViewType both route each row through StringUtils.viewCategory of its priority to pick
 * a button, checkbox or divider layout.
 */
package unnamed;

import android.content.Context;
import com.altevo.navigator.map.Scout;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.altevo.navigator.R;
import com.altevo.navigator.RtgNav;
import com.altevo.navigator.preferences.ScoutPreferencesFragment;
import com.altevo.navigator.preferences.ScoutSources;

import java.util.Vector;

public final class ScoutSpeedAdapter extends BaseAdapter
{
    public final Context context;
    /**
     * Row order here is the display order; positions index straight into this vector.
     */
    public final Vector items = new Vector();
    public final ScoutPreferencesFragment fragment;

    public ScoutSpeedAdapter(Context con, ScoutPreferencesFragment frag)
    {
        context = con;
        fragment = frag;

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // The unit setting defaults to "1", which selects metres; any other stored value switches
        // the labels to yards.
        boolean metric = prefs.getString(context.getString(R.string.cfg_app_unitsystem), "1").equals("1");
        String mil = metric ? "m" : "yd";

        Resources res = context.getResources();
        String speedLabel = res.getString(R.string.scout_speed_limit);
        // Headers are built directly with priority 3 and no key, unlike the keyed rows created
        // through Setting.create.
        Setting speedHeader = new Setting();
        speedHeader.name = speedLabel;
        speedHeader.priority = 3;
        items.add(speedHeader);
        items.add(Setting.fromPreferences(prefs, context, R.string.text_speed_alarm_graphical, R.string.cfg_scout_graphical_alarm, true));
        items.add(Setting.fromPreferences(prefs, context, R.string.text_speed_alarm_audio, R.string.cfg_scout_audio_alarm, true));
        items.add(Setting.create(6, context.getString(R.string.pref_speed_threshold), "THRESHOLD", true));

        ScoutSources sources = RtgNav.getInstance().getScoutSources();
        // A null or empty source list replaces the whole camera section with a single download
        // entry.
        if ((sources.items == null) || sources.items.isEmpty())
        {
            items.add(Setting.create(6, context.getString(R.string.scout_download), "DOWNLOAD", true));
        }
        else
        {
            // sources
            for (StringPair item : (Vector<StringPair>) sources.items)
                items.add(Setting.create(4, item.first, item.second, prefs.getString(context.getString(R.string.cfg_scout_sources), "").contains(item.second)));

            String labelPrefixRadars = context.getString(R.string.scout_warn_at);
            String radarsLabel = context.getString(R.string.scout_camera_warn_at);
            
            Setting radarsHeader = new Setting();
            radarsHeader.name = radarsLabel;
            radarsHeader.priority = 3;
            items.add(radarsHeader);
            // The label shows the number plus the unit, but the key passed to
            // Scout.isLevelEnabled is always the bare number, e.g. "500".
            items.add(Setting.create(2, labelPrefixRadars + " 100" + mil, "100", Scout.isLevelEnabled("100")));
            items.add(Setting.create(2, labelPrefixRadars + " 500" + mil, "500", Scout.isLevelEnabled("500")));
            items.add(Setting.create(2, labelPrefixRadars + " 1000" + mil, "1000", Scout.isLevelEnabled("1000")));
            // Comes last and defaults to off, while both alarm toggles above default to on.
            items.add(Setting.fromPreferences(prefs, context, R.string.scout_intrusive, R.string.cfg_scout_intrusive, false));
        }
    }

    @Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public Object getItem(int position)
    {
        return items.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Ids are positions; this holds because the list is never changed after construction.
        return position;
    }

    @Override
    public boolean hasStableIds()
    {
        return true;
    }

    @Override
    public boolean isEmpty()
    {
        return items.size() == 0;
    }

    @Override
    public int getViewTypeCount()
    {
        // Must cover every value getItemViewType can return, here 0 and 1.
        return 2;  // divider + the rest
    }

    @Override
    public int getItemViewType(int position)
    {
        Setting item = (Setting) items.get(position);
        // Category 2 gets view type 1, the only type whose recycled views getView reuses; every
        // other category falls back to the base adapter's type.
        switch(StringUtils.viewCategory(item.priority))
        {
            case 2:
                return 1;
            case 1:
            case 3:
                return 0;
        }
        return super.getItemViewType(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        LayoutInflater inflater =  (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Without the inflater service no row can be built, and null is returned.
        if (inflater == null)
            return null;

        View view = convertView;
        // set data for this position
        Setting item = (Setting) items.get(position);

        if (item != null)
        {
            final TextView tv;
            final CheckBox cb;

            // Only the divider case reuses convertView; button and checkbox rows are inflated
            // fresh on every call.
            switch (StringUtils.viewCategory(item.priority))
            {
                case 5:
                    view = inflater.inflate(R.layout.lv_button_item, parent, false);
                    Button b = (Button)view.findViewById(R.id.button);
                    b.setText(item.name);
                    // The click handler keeps this adapter and the row's Setting, so a button
                    // press can act on both.
                    b.setOnClickListener((View.OnClickListener) new ClickActionHandler(this, item, ((byte) 3)));
                    return view;
                case 1:
                case 3:
                case 4:
                    view = inflater.inflate(R.layout.lv_checked_item, parent, false);

                    tv = (TextView) view.findViewById(R.id.caption);
                    tv.setText(item.name);

                    cb = (CheckBox) view.findViewById(R.id.check);
                    cb.setChecked(item.enabled);
                    // The listener is attached after setChecked, so restoring the stored state
                    // here does not report a change.
                    cb.setOnCheckedChangeListener(new CheckedChangeListener4(item, (byte) 6));
                    // A tap on the caption toggles the box, and that toggle then reaches the
                    // checked-change listener set above.
                    tv.setOnClickListener((new CheckBoxToggleListener(cb, (byte) 1)));
                    return view;
                case 2:
                    if (view == null)
                    {
                        view = inflater.inflate(R.layout.lv_divider, parent, false);
                    }

                    tv = (TextView) view.findViewById(R.id.caption);
                    tv.setText(item.name);
                    return view;
                default:
                    // An unknown category returns convertView as it is, which may be null.
                    return view;
            }
        }
        return view;
    }
}
