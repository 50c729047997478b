package com.altevo.navigator.gps.io;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.altevo.navigator.R;
import com.altevo.navigator.map.MapActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the file names with a check highlight and an icon per extension; the most recently added
 * file gets an animated icon.
 */
public class GpsDataListAdapter extends ArrayAdapter<String> {
    public SparseBooleanArray checkedItems;
    public boolean allChecked;
    public List files;
    public TextView nameView;
    public ImageView iconView;
    public AnimatedVectorDrawable animatedIcon;
    public String newFileName;

    public GpsDataListAdapter(@NonNull Context context, int resource, @NonNull List objects) {
        super(context, resource, (List<String>) objects);
    }

    /**
     * Records a newly added file only when the new list has exactly one more entry than the old
     * one. Once newFileName is set, it is never changed here again.
     */
    public final void updateFiles(ArrayList objects){
        if(newFileName == null){
            // We didn't have a previous newFileName (or previous was unknown).
            // Find if there is a new file (it should have only one)
            if(objects.size() - files.size() == 1){
                // Only for one item list difference, record it's name as the recently added item
                for(String file : (ArrayList<String>)objects){
                    if(!files.contains(file)){
                        newFileName = file;
                        break;
                    }
                }
            }
        }

        // Update our files list
        files = objects;

        // Notify listeners (include listView) about the changes to the underlying data
        // set
        this.notifyDataSetChanged();
    }

    public final void updateIcon(String fileName, int iconAnimated, int iconStatic, int position){
        // The drawable is cast straight to AnimatedVectorDrawable, so iconAnimated must point to
        // an animated vector resource.
        if(fileName.equals(newFileName)){
            // Same file name, show animated icon
            Drawable drawable = getContext().getDrawable(iconAnimated);
            animatedIcon = (AnimatedVectorDrawable)drawable;
            iconView.setImageDrawable(animatedIcon);
            if(animatedIcon != null) {
                animatedIcon.start();
            }

        }
        else{
            // Different file names are drawn like static icons
            Drawable drawable = getContext().getDrawable(iconStatic);
            if(checkedItems.get(position)){
                // The filter is applied without mutate(), so the tint can reach other users of the
                // same drawable constant state; mutate() is called before clearing it.
                drawable.setColorFilter(MapActivity.instance.resolveThemeColor(R.attr.iconColor), PorterDuff.Mode.SRC_IN);
            }
            else{
                drawable.mutate().setColorFilter(null);
            }
            iconView.setImageDrawable(drawable);
        }

    }

    @Override
    public int getCount() {
        // Counts rows from files instead of the list given to super, so files must never be null.
        return files.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        String file = (String)files.get(position);

        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.layout_gps_data_row, parent, false);
        }

        // Lookup view for data population
        nameView = (TextView) convertView.findViewById(R.id.item_label);
        iconView = (ImageView) convertView.findViewById(R.id.icon_type);
        CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.cb);

        boolean isItemChecked = checkedItems.get(position);
        if(isItemChecked){
            nameView.setTypeface(nameView.getTypeface(), Typeface.BOLD);
            nameView.setTextColor(MapActivity.instance.resolveThemeColor(R.attr.iconColor));
        }
        else{
            nameView.setTypeface(null, Typeface.NORMAL);
            nameView.setTextColor(MapActivity.instance.resolveThemeColor(R.attr.textColor));
        }

        // Without a dot the whole name is taken as the extension; names that are neither nmea nor
        // gpx keep whatever icon the reused row view already had.
        String fileExt = file.substring(file.lastIndexOf(".") + 1);
        if(fileExt.equals("nmea")){
            updateIcon(file, R.drawable.avd_anim_map_recording, R.drawable.ic_alt_route,position);
        }
        else if(fileExt.equals("gpx")){
            updateIcon(file, R.drawable.tracks_animated_icon, R.drawable.ic_gpx_file, position);
        }

        // Populate the data into the template view using the data object
        nameView.setText(file);

        // Return the completed view to render on screen
        return convertView;
    }


}
