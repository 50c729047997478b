/*
 * Copies a checkbox's state into the enabled flag of the EffectDrawer stored in the scheme's
 * properties under the id of the selected face of the category's first drawer entry, then marks
 * the model modified and refreshes the drawers.
 */
package com.altevo.navigator.scheme_editor;

import android.widget.CompoundButton;

import com.altevo.navigator.scheme_editor.drawers.EffectDrawer;
import com.altevo.navigator.scheme_editor.io.Category;

class EffectEnabledCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final EditActivity activity;
    public final Category.Model model;

    public EffectEnabledCheckedListener(EditActivity ea, Category.Model m) {
        activity = ea;
        model = m;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        EffectDrawer ed = (EffectDrawer) activity.model.currentScheme.properties.get(model.drawers[0].faces[activity.index].id);
        ed.enabled = isChecked;
        activity.model.modified = true;
        activity.refreshDrawers();
    }
}
