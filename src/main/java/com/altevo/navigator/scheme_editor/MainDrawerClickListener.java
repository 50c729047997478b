/*
 * Looks up the drawer for the face picked by the activity's index in the category's first drawer
 * entry and opens an editor for it. Text drawers go to SurroundingActivity and all other types go
 * to PatternActivity, each given its data through static fields before the launch.
 */
package com.altevo.navigator.scheme_editor;

import android.content.Intent;
import android.view.View;

import com.altevo.navigator.scheme_editor.drawers.Drawer;
import com.altevo.navigator.scheme_editor.io.Category;

class MainDrawerClickListener implements View.OnClickListener {
    public final EditActivity activity;
    public final EditActivity activityRef;
    public final Category.Model model;
    public long lastPressTime;

    public MainDrawerClickListener(EditActivity ea, EditActivity ear, Category.Model m) {
        activity = ea;
        model = m;
        activityRef = ear;
        lastPressTime = 0;
    }

    @Override
    public void onClick(View v) {
        // Presses less than 2000 ms after the last accepted one do nothing.
        if (System.currentTimeMillis() - lastPressTime < 2000L)
            return;
        lastPressTime = System.currentTimeMillis();
        Drawer d = activity.model.currentScheme.properties.get(model.drawers[0].faces[activity.index].id);

        if (d.type == Drawer.Type.Text) { // Text area has special pattern activity
            SurroundingActivity.selectedDrawer = d;
            SurroundingActivity.selectedListener = activityRef;
            // Both branches pass the mainDrawer view id: here as the selected index, and below as
            // the pattern filter.
            SurroundingActivity.selectedIndex = activity.mainDrawer.getId();
            activity.startActivity(new Intent(activityRef, SurroundingActivity.class));
        } else {
            PatternActivity.selectedPattern = d;
            PatternActivity.patternListener = activityRef;
            PatternActivity.patternFilter = activity.mainDrawer.getId();
            activity.startActivity(new Intent(activityRef, PatternActivity.class));
        }
    }
}
