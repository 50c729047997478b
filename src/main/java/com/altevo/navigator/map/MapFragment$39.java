/*
 * Switches the map screen into a reduced layout by hiding each optional overlay view the fragment
 * holds, if it is present. vectorPanelPip is the one view made visible. Every field is
 * null-checked before use, and the speed-hide button is looked up in rootView by id rather than
 * held as a field.
 */
package com.altevo.navigator.map;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import com.altevo.navigator.R;

class MapFragment$39 implements Runnable
{
    @Override
    public void run()
    {
        View toolbar = fragment.toolbar;
        if (toolbar != null)
            toolbar.setVisibility(View.GONE);

        View zoomBar = fragment.zoomBar;
        if (zoomBar != null)
            zoomBar.setVisibility(View.GONE);

        View scoutView = fragment.scoutView;
        if (scoutView != null)
            scoutView.setVisibility(View.GONE);

        ImageView navIcon = fragment.navIcon;
        if (navIcon != null)
            navIcon.setVisibility(View.GONE);

        View infoTextPanel = fragment.infoTextPanel;
        if (infoTextPanel != null)
            infoTextPanel.setVisibility(View.GONE);

        View vectorPanel = fragment.vectorPanel;
        if (vectorPanel != null)
            vectorPanel.setVisibility(View.GONE);

        FloatingActionButton modeButton = fragment.modeButton;
        if (modeButton != null)
            modeButton.setVisibility(View.GONE);

        View compassIndicator = fragment.compassIndicator;
        if (compassIndicator != null)
            compassIndicator.setVisibility(View.GONE);

        View distanceMeasuring = fragment.distanceMeasuring;
        if (distanceMeasuring != null)
            distanceMeasuring.setVisibility(View.GONE);

        View poiView = fragment.poiView;
        if (poiView != null)
            poiView.setVisibility(View.GONE);

        View vectorPanelPip = fragment.vectorPanelPip;
        // This is the only view shown rather than hidden. The others use GONE, so they also give
        // up their layout space.
        if (vectorPanelPip != null)
            vectorPanelPip.setVisibility(View.VISIBLE);

        // findViewById returns null when btHideSpeed is not in rootView's hierarchy, hence the
        // check.
        Button hide = (Button)fragment.rootView.findViewById(R.id.btHideSpeed);
        if (hide != null)
            hide.setVisibility(View.GONE);

    }
    public final MapFragment fragment;

    public MapFragment$39(MapFragment owner)
    {
        fragment = owner;
    }
}
