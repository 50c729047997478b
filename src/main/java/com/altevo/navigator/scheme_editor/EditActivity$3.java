/*
 * Copies a checkbox into the outlineEnabled flag of the TextDrawer for the face chosen by the
 * activity's index in the category's first drawer entry, then flags the model as modified and
 * calls refreshDrawers so the change shows.
 */
package com.altevo.navigator.scheme_editor;

import android.widget.CompoundButton;

import com.altevo.navigator.scheme_editor.drawers.TextDrawer;
import com.altevo.navigator.scheme_editor.io.Category;

class EditActivity$3 implements CompoundButton.OnCheckedChangeListener {
    public final EditActivity activity;
    public final Category.Model model;

    public EditActivity$3(EditActivity ea, Category.Model m) {
        activity = ea;
        model = m;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        TextDrawer td = (TextDrawer) activity.model.currentScheme.properties.get(model.drawers[0].faces[activity.index].id);
        td.outlineEnabled = isChecked;
        activity.model.modified = true;
        activity.refreshDrawers();
    }
}
