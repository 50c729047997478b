/*
 * Opens PatternActivity for the FromTo-purpose drawer of the face selected by the activity's
 * index. The drawer, the activityRef listener and the fromtoDrawer view id are passed through
 * PatternActivity's static fields, set before startActivity, because the Intent carries no extras.
 */
package com.altevo.navigator.scheme_editor;

import android.content.Intent;
import android.view.View;

import com.altevo.navigator.scheme_editor.drawers.Drawer;
import com.altevo.navigator.scheme_editor.io.Category;

class FromToDrawerClickListener implements View.OnClickListener {
    public final EditActivity activity;
    public final EditActivity activityRef;
    public final Category.Model model;
    public long lastPressTime;

    public FromToDrawerClickListener(EditActivity ea, EditActivity ear, Category.Model m) {
        activity = ea;
        model = m;
        activityRef = ear;
        lastPressTime = 0;
    }

    @Override
    public void onClick(View v) {
        // If the last accepted press was at t=1000, a press at t=2500 is dropped (1500 < 2000) and
        // one at t=3000 passes.
        if (System.currentTimeMillis() - lastPressTime < 2000L)
            return;
        lastPressTime = System.currentTimeMillis();
        Drawer d = activity.model.currentScheme.properties.get(model.findDrawer(Category.DrawerInfo.Purpose.FromTo).faces[activity.index].id);

        PatternActivity.selectedPattern = d;
        PatternActivity.patternListener = activityRef;
        PatternActivity.patternFilter = activity.fromtoDrawer.getId();
        activity.startActivity(new Intent(activityRef, PatternActivity.class));
    }
}
