/*
 * Handles a tap on a road-class switch by keeping the on/off state in the sign of that class's
 * preference. Switching off makes it negative and switching on makes it positive again, so the
 * size survives: 3 becomes -3, then 3. Each change is stored in the profile, saved, and followed
 * by notifyDataSetChanged. One class instead waits for a yes/no dialog, whose answer
 * ConfirmRoadClassListener handles.
 */
package com.altevo.navigator.vehiclesmanager;

import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import com.altevo.navigator.R;

import unnamed.DialogUtils;
import unnamed.StringUtils;

public final class RoadClassCheckListener implements View.OnClickListener {
    public final RoadRestrictionsAdapter adapter;
    public final int roadClass;
    public final RoadClassParameters parameters;

    public RoadClassCheckListener(RoadRestrictionsAdapter adapter, int roadClass, RoadClassParameters parameters) {
        this.adapter = adapter;
        this.roadClass = roadClass;
        this.parameters = parameters;
    }

    @Override
    public final void onClick(View view) {
        RoadRestrictionsAdapter adapter = this.adapter;
        VehiclesProfile profile = adapter.profile;
        // isChecked already holds the new state, because a switch toggles itself before its click
        // listener runs.
        boolean checked = ((SwitchCompat)view).isChecked();
        RoadClassParameters params = this.parameters;
        int roadClass = this.roadClass;
        if (checked) {
            // Enabling "other roads" asks for confirmation first
            if (StringUtils.isOtherRoads(roadClass, 11)) {
                DialogUtils.createYesNoDialog(adapter.context, R.string.warning_caption, R.string.other_roads_warning,
                        new ConfirmRoadClassListener(this)).show();
            } else {
                if (params.preference < 0)
                    params.preference = -params.preference;
                profile.setRoadClassParameters(roadClass, params);
                profile.saveProfile();
                adapter.notifyDataSetChanged();
            }
        } else {
            // A preference of 0 stays 0, and the adapter's >= 0 test still reads it as on.
            if (params.preference > 0)
                params.preference = -params.preference;
            profile.setRoadClassParameters(roadClass, params);
            profile.saveProfile();
            adapter.notifyDataSetChanged();
        }
    }
}
