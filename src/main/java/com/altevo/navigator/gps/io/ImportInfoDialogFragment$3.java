/*
 * Click handler for one route row in the import dialog: it flips the selection flag of the route
 * data stored as the row's tag, then recolours the row's text and updates its checkbox to match.
 */
package com.altevo.navigator.gps.io;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.altevo.navigator.R;
import com.altevo.navigator.map.MapActivity;

class ImportInfoDialogFragment$3 implements View.OnClickListener {
    public final RelativeLayout routeLayout;

    public ImportInfoDialogFragment$3(ImportInfoDialogFragment fragment, RelativeLayout routeLayout) {
        this.routeLayout = routeLayout;
    }

    @Override
    public final void onClick(View view) {
        // The row's tag must be a GPXRouteData, or this cast throws ClassCastException.
        GPXRouteData rte = (GPXRouteData) this.routeLayout.getTag();
        boolean wasSelected = rte.selected;
        rte.selected = !wasSelected;
        boolean isSelected = rte.selected;
        // Selected rows use the active GPS text colour from the map activity's theme, and
        // unselected rows use the normal note text colour.
        int color = isSelected ? MapActivity.instance.resolveThemeColor(R.attr.noteViewGpsActiveTextColor) : MapActivity.instance.resolveThemeColor(R.attr.noteViewText);
        int childC = this.routeLayout.getChildCount();

        // Only direct children are recoloured, so a TextView nested deeper in the row keeps its
        // colour.
        for (int i = 0; i < childC; ++i) {
            View childView = this.routeLayout.getChildAt(i);
            if (childView instanceof TextView) {
                ((TextView) childView).setTextColor(color);
            }
        }

        ((CheckBox) this.routeLayout.findViewById(R.id.import_selection_checkbox)).setChecked(isSelected);
    }
}
