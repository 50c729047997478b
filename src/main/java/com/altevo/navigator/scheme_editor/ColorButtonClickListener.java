package com.altevo.navigator.scheme_editor;

import android.view.View;
import android.widget.Button;

import com.altevo.navigator.preferences.ColorSelectDialog;

/**
 * Color button click handler. It ignores presses within 2 seconds of the last one, and opens no
 * dialog while another is showing.
 */
class ColorButtonClickListener implements View.OnClickListener {
    public final EditActivity activity;
    public final Button button;
    public final int color;
    public long lastPressTime;

    public ColorButtonClickListener(EditActivity ea, Button b, int c) {
        activity = ea;
        button = b;
        color = c;
        lastPressTime = 0;
    }

    @Override
    public void onClick(View v) {
        if (System.currentTimeMillis() - lastPressTime < 2000L)
            return;
        lastPressTime = System.currentTimeMillis();

        if (!ColorSelectDialog.isShown()) {
            ColorSelectDialog cd = new ColorSelectDialog();
            // The dialog starts at the color the button was set up with and reports to the
            // activity under the button's id.
            cd.init(button.getId(), color, activity);
            cd.create(activity).show();
        }
    }
}
