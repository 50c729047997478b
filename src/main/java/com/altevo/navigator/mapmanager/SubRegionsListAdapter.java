/*
 * Builds one checkbox row per sub-region, showing its size and its installed version or coverage
 * range. The checkbox is tied to the region's download action. Required regions are forced on and
 * locked, and a fully installed region cannot be toggled. Partly installed regions get the theme's
 * region text color. Layout type decides whether version and coverage share one line.
 */
package com.altevo.navigator.mapmanager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.altevo.navigator.MpfcActivity;
import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;
import com.altevo.navigator.map.MapActivity;
import com.altevo.navigator.mapmanager.region.RegionAction;
import com.altevo.navigator.mapmanager.region.RegionDcf;
import com.altevo.navigator.utils.Format;

import java.util.List;

/**
 * List of regions for automatic install.
 * This is a list of sub-regions in one main region.
 *
 */
public class SubRegionsListAdapter extends ArrayAdapter<RegionAction> {

    /**
     * Must be set before the first getView, which uses it for the inflater and for string
     * resources.
     */
    public FragmentActivity activity;
    /**
     * List of sub-regions in the main region.
     */
    public RegionsExpandableListAdapter.RegionsList regionsList;

    /**
     * Rows are read from regionsList, not from the objects list passed to the superclass here.
     */
    public SubRegionsListAdapter(Context context, int textViewResourceId,
        List<RegionAction> objects) {
        super(context, textViewResourceId, objects);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        RegionAction item = regionsList.get(position);

        LayoutInflater vi =
                (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call; convertView is not reused.
        View v = vi.inflate(R.layout.subregions_picker_row, parent, false);

        TextView size = (TextView)v.findViewById(R.id.subregions_picker_txt_size);
        CheckBox name = (CheckBox)v.findViewById(R.id.subregions_picker_chk_name);
        TextView ver = (TextView)v.findViewById(R.id.subregions_picker_txt_ver);
        Button details = (Button)v.findViewById(R.id.subregions_picker_btn_info);

        name.setText(item.name);
        name.setChecked(item.needsDownload());
        // A region installed up to its coverage end cannot be toggled. For example, installedTo 5
        // and coverageTo 5 disables the box, while installedTo 3 stays enabled.
        if (item.installedTo >= 0) {
            if (item.installedTo == item.coverageTo)
                name.setEnabled(false);
        }

        size.setText(Format.formatSize(false, item.fileSize));

        if (details != null) {
            details.setVisibility(View.GONE);
        }

        // If the map is fixed for download, check and disable it.
        if (item.regionType == RegionDcf.RegionType.REGION_REQUIRED) {
            name.setChecked(true);
            name.setEnabled(false);
            size.setEnabled(false);
            item.setAction(RegionAction.ActionType.ACTION_DOWNLOAD, true);
        }

        NavigatorApplication app = NavigatorApplication.instance;
        // Mobile and tablet layouts put coverage on a second line; others join it with a comma.
        boolean mobile = (app.getLayoutType() == NavigatorApplication.LayoutType.MOBILE) ||
                         (app.getLayoutType() == NavigatorApplication.LayoutType.TABLET);

        Context context = activity;
        String version = "";
        String coverage = "";

        // installedTo 0 or below counts as not installed, even where the check above disabled the
        // box because both values were 0. An installedTo equal to coverageTo means fully
        // installed. Anything else, such as 3 against 5, is a partial install that is highlighted.
        if (item.installedTo <= 0) {
            version = context.getResources().getString(R.string.directory_not_installed);
            coverage = context.getResources().getString(R.string.coverage) + ": " +
                    item.coverageFrom + "-" + item.coverageTo;
        }
        else if (item.installedTo == item.coverageTo) {
            version = context.getResources().getString(R.string.installed_map_version) +
                    ": " + item.installedFrom + "-" + item.installedTo;
            coverage = context.getResources().getString(R.string.directory_installed);
        }
        else {
            MpfcActivity mi = MapActivity.instance;
            version = context.getResources().getString(R.string.installed_map_version) +
                ": " + item.installedFrom + "-" + item.installedTo;
            coverage = context.getResources().getString(R.string.coverage) + ": " +
                    item.coverageFrom + "-" + item.coverageTo;

            // Update region highlighting.
            if (mi != null) {
                // The highlight color comes from the map activity's theme and is skipped when no
                // MapActivity instance exists.
                int color = mi.resolveThemeColor(R.attr.RegionTextColor);
                name.setTextColor(color);
                ver.setTextColor(color);
                size.setTextColor(color);
            }
        }

        if (mobile) {
            ver.setText(version + "\n" + coverage);
        }
        else {
            ver.setText(version + ", " + coverage);
        }

        // A listener is attached only to enabled boxes, so locked rows never change their action.
        if (name.isEnabled()) {
            name.setOnCheckedChangeListener(new OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton button, boolean checked) {
                    if (checked) {
                        item.setAction(RegionAction.ActionType.ACTION_DOWNLOAD, true);
                    } else {
                        item.cancelAction(RegionAction.ActionType.ACTION_DOWNLOAD);
                    }

                    // Redraws the list so every row re-reads its checked state from the region
                    // actions.
                    notifyDataSetChanged();
                }
            });
        }

        return v;
    }
}
