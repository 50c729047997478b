/*
 * Shows an AlertDialog that lists the category model's variant labels, with a title from a string
 * resource and a cancel button that only closes it. A tap on a label goes to a
 * VariantSelectedListener holding this listener, which reaches the activity through its activity
 * field.
 */
package com.altevo.navigator.scheme_editor;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.altevo.navigator.R;
import com.altevo.navigator.scheme_editor.io.Category;

/**
 * Opens the variant picker, built from buildLabels. Presses within 2 seconds of the last one
 * are ignored.
 */
public class VariantButtonClickListener implements View.OnClickListener {
    public final EditActivity activity;
    public final EditActivity activityRef;
    public final Category.Model model;
    public long lastPressTime;

    public VariantButtonClickListener(EditActivity ea, EditActivity ear, Category.Model m) {
        activity = ea;
        activityRef = ear;
        model = m;
        lastPressTime = 0;
    }

    @Override
    public void onClick(View v) {
        if (System.currentTimeMillis() - lastPressTime < 2000L)
            return;
        lastPressTime = System.currentTimeMillis();

        // The builder uses activityRef as its context, while the title, the labels and the cancel
        // text come from activity.
        AlertDialog alert = new AlertDialog.Builder(activityRef)
                .setTitle(activity.getString(R.string.text_scheme_editor_edit_select_variant))
                .setItems(activity.buildLabels(model), new VariantSelectedListener(this))
                .setNegativeButton(activity.getString(android.R.string.cancel), null)
                .create();
        alert.show();
    }
}
