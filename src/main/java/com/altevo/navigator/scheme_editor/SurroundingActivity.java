/*
 * Shows a single-choice list in the scheme_list layout, filled by a MultiModeAdapter that gets
 * this activity as both of its first two arguments and the byte 6. The public static fields hold
 * state that other code can read and write; surroundingTypes lists four label shapes in a fixed
 * order.
 */
package com.altevo.navigator.scheme_editor;

import android.os.Bundle;
import android.widget.ListView;

import com.altevo.navigator.R;

import com.altevo.navigator.scheme_editor.drawers.Drawer;
import com.altevo.navigator.scheme_editor.drawers.TextDrawer.Surrounding;
import unnamed.MultiModeAdapter;
import unnamed.NightModeHelper;
import unnamed.SurroundingListener;

public class SurroundingActivity extends NightModeHelper {

    public static SurroundingListener selectedListener;

    public static Drawer selectedDrawer;
    public static final Surrounding surroundingTypes[] = {Surrounding.None, Surrounding.Box, Surrounding.Outline, Surrounding.Bubble3D};
    public static int selectedIndex = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        // The theme is applied before super.onCreate and setContentView, so the inflated views use
        // it.
        int id = getThemeResId(this);
        setTheme(id);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.scheme_list);

        ListView list = findViewById(R.id.list);
        // Single-choice mode lets the list keep one checked row.
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new MultiModeAdapter(this, this, (byte) 6));
    }

}
