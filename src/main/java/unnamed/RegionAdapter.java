/*
 * Backs a ListView in one of two layouts fixed at construction. Mode 0 renders the stock choice
 * rows and re-applies checked flags from a boolean array to the list. Mode 1 inflates a downloader
 * row for each RouteState. It shows the region name, size and version text, locks rows that are up
 * to date or forced, and listens for checkbox changes. The fields source and items change meaning
 * with the mode.
 */
package unnamed;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import android.widget.ListView;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;
import com.altevo.navigator.map.MapActivity;

import java.util.List;

/**
 * Mode 0 comes from the checked-items constructor and mode 1 from the List constructor. The List
 * constructor leaves source and items null, and getView needs them as a FragmentActivity and a
 * NamedTaskList.
 */
public final class RegionAdapter extends ArrayAdapter
{
	/*
	  mode
	  	0 - Android choice items adapter
	  	1 - downloader regions adapter
	 */
	public final byte mode;
	/**
	 * In mode 0 this is the checked-items boolean array.
	 */
	public Object source;
	/**
	 * In mode 0 this is the ListView being filled.
	 */
	public Object items;


	public RegionAdapter(boolean[] checkedItems, ContextThemeWrapper context, int resource, CharSequence[] objects, ListView mListView)
	{
		super(context, resource, android.R.id.text1, objects);
		mode = 0;
		source = checkedItems;
		items = mListView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		switch (mode)
		{
			case (byte) 0:
				View view = super.getView(position, convertView, parent);
				// Only marks rows as checked and never unchecks them. The position must lie within
				// the checked-items array.
				if ((source != null) && ((boolean[]) source)[position])
					((ListView) items).setItemChecked(position, true);
				return view;

			default:
				// A new row is inflated on every call, and convertView is not reused.
				RouteState mapper = (RouteState) ((NamedTaskList) items).get(position);
				androidx.fragment.app.FragmentActivity activity = (androidx.fragment.app.FragmentActivity)source;
				LayoutInflater inflater = (LayoutInflater)activity.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
				View row = inflater.inflate(R.layout.downloader_regions_child, parent, false);

				TextView capacityView = row.findViewById(R.id.childCapacity);
				CheckBox check = row.findViewById(R.id.childCheck);
				TextView infoView = row.findViewById(R.id.childInfo);
				Button regionsButton = row.findViewById(R.id.childRegionsButton);

				check.setText(mapper.name);
				check.setChecked(mapper.isSecondSelected());

				// A region is locked once its saved version is non-negative and equal to the
				// available one. For example, saved 7 and available 7 is locked, while -1 and -1
				// is not.
				if ((mapper.savedVersion >= 0) && (mapper.savedVersion == mapper.availableVersion))
					check.setEnabled(false);

				String sTemp = CoordinateFormat.formatSize(false, mapper.sizeBytes);
				capacityView.setText(sTemp);

				if (regionsButton != null)
					regionsButton.setVisibility(View.GONE);


				// Selection 4 forces the row checked and locked, and calls select(2, true) on the
				// item while the row is being drawn.
				if (mapper.selection == 4)
				{
					check.setChecked(true);
					check.setEnabled(false);
					capacityView.setEnabled(false);
				
					mapper.select(2, true);
				}

				int size = NavigatorApplication.instance.getScreenSizeClass();
				// Screen size classes 2 and 4 put the info on two lines; any other class joins it
				// with ", ".
				boolean bigLayout = (size == 2) || (size == 4);

				// This test comes first, so a saved version of 0 reads as "no data" even if the
				// available version is also 0. Only the last branch, an update available, gets the
				// "correct" theme color.
				if (mapper.savedVersion <= 0)
				{
					infoView.setText(activity.getResources().getString(R.string.text_region_no_data_downloaded) + (bigLayout ? "\n" : ", ") + activity.getResources().getString(R.string.text_region_available_data_version) + ": " + mapper.availableDataVersion + "-" + mapper.availableVersion);
				}
				else if (mapper.savedVersion == mapper.availableVersion)
				{
					infoView.setText(activity.getResources().getString(R.string.text_region_saved_data_version) + ": " + mapper.savedDataVersion + "-" + mapper.savedVersion + (bigLayout ? "\n" : ", ") + activity.getResources().getString(R.string.text_region_no_update_available));
				}
				else
				{
					MapActivity mapActivity = MapActivity.instance;
					infoView.setText(activity.getResources().getString(R.string.text_region_saved_data_version) + ": " + mapper.savedDataVersion + "-" + mapper.savedVersion + (bigLayout ? "\n" : ", ") + activity.getResources().getString(R.string.text_region_available_data_version) + ": " + mapper.availableDataVersion + "-" + mapper.availableVersion);
					if (mapActivity != null)
					{
						check.setTextColor(mapActivity.resolveThemeColor(R.attr.correct));
						infoView.setTextColor(mapActivity.resolveThemeColor(R.attr.correct));
						capacityView.setTextColor(mapActivity.resolveThemeColor(R.attr.correct));
					}
				}

				// Only enabled checkboxes get a listener, so locked rows never report changes.
				if (check.isEnabled())
					check.setOnCheckedChangeListener(new CheckedChangeHandler(this, mapper, (byte) 1));

				return row;
			}	// switch
	}


	public RegionAdapter(Context context, int resourceId, List mList)
	{
		super(context, resourceId, mList);
		mode = 1;
	}
}
