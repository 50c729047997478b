package com.altevo.navigator.linkeditor;

import unnamed.MapController2;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.altevo.navigator.R;
import com.altevo.navigator.RtgNav;
import com.altevo.navigator.map.IMapView;
import com.altevo.navigator.map.MapActivity;
import unnamed.Link;

/**
 * A RtgNav::LinkParams editing dialog box.
 */
public class LinkParamsEditor extends AlertDialog {

    public static LinkParams currentParams;
    public static Link currentLink;

    public MapActivity mapActivity;

    public ListView listView;
    public RtgNav rtgNav;
    public boolean wasDisabled;

    public LinkParamsEditor(Context context, int i) {
        super(context, i);
    }


    /**
     * Gets parameters of the "clicked" link.
     */
    public final void loadLinkParams(int x, int y) {
        currentLink = rtgNav.getLink(x, y);
        // A cost of 65535 marks that no usable link was found at the point, so the dialog is
        // closed instead of filled.
        if (currentLink.cost != 65535) {
            currentParams = rtgNav.getLinkParams(currentLink, x, y);
            // Negative map or link ids mean the params do not identify a real link; this also
            // falls through to dismissal.
            if (currentParams.mapId >= 0 && currentParams.linkId >= 0) {
                populateList();
                return;
            }
        }

        // Dismissal is posted to the UI thread from a new thread rather than run inline, so it
        // happens after the current call returns.
        new Thread(new Runnable() {
            public void run() {
                MapActivity.instance.runOnUiThread(new Runnable() {
                    public void run() {
                        dismiss();
                    }
                });
            }
        }, "MF LinkParamsEditor::init").start();
    }


    /**
     * Builds and populates list of link's params, which are editable than. Uses {@link com.altevo.navigator.linkeditor.LinkParamsAdapter}.
     */
    public final void populateList() {

        // Without loaded params there is nothing to show, and the list keeps no adapter, which the
        // click handlers check for.
        if (currentParams == null) return;

        // The disabled state at load time is kept so that OK can tell whether the user toggled it.
        wasDisabled = rtgNav.isLinkDisabled(currentLink);

        LinkParamsAdapter adapter = new LinkParamsAdapter(currentParams, mapActivity, wasDisabled, currentLink.toString());
        listView.setAdapter(adapter);
    }

    /**
     * Creates dialog and initializes it.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {

        // Let's create ListView with links' params. User will edit them
        listView = new ListView(mapActivity);

        // 25 dp of top padding converted to pixels, e.g. 50 px at density 2.0.
        int paddingPx = (int) (25.0F * mapActivity.getResources().getDisplayMetrics().density);

        listView.setPadding(0, paddingPx, 0, 0);

        setTitle(mapActivity.getResources().getString(R.string.linkEditor_Title));
        setIcon(R.drawable.compass_24px);

        // Dialog buttons definition
        this.setButton(BUTTON_POSITIVE, mapActivity.getResources().getString(android.R.string.ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        LinkParamsAdapter adapter = (LinkParamsAdapter) listView.getAdapter();

                        // the adapter exists only after the link params were loaded
                        if (adapter != null) {
                            RtgNav.getInstance().setLinkParams(adapter.getParams());

                            // The link is reversed only when the state differs from the one seen
                            // at load, so pressing OK without a toggle leaves it as it was.
                            if (adapter.getDisabledState() != wasDisabled) {
                                // User changed the disabled state, so we need to change it on the link
                                rtgNav.reverseLinkEnableStatus(currentLink);
                                // The map view may not exist yet, so it is null-checked before
                                // being redrawn with the changed link.
                                MapController2 mapView = MapActivity.getMapView();
                                if (mapView != null) {
                                    mapView.redraw();
                                }
                            }
                        }
                    }
                });
        this.setButton(DialogInterface.BUTTON_NEGATIVE, mapActivity.getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LinkParamsAdapter adapter = (LinkParamsAdapter)listView.getAdapter();
                // the adapter exists only after the link params were loaded
                if (adapter != null) {
                    adapter.onItemClick(position);
                }
            }
        });

        // After restoring from savedInstanceState with a link already loaded, repopulate the list.
        if (savedInstanceState != null && currentLink != null) {
            populateList();
        }

        setView(listView);

        // The view has to be set before the base onCreate builds the dialog layout.
        super.onCreate(savedInstanceState);
    }
}
