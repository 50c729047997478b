/*
 * Shows the waypoints of the active routing set in a list that can be reordered by drag and drop,
 * with a confirm button that runs the caller's listener and a cancel button that dismisses the
 * dialog.
 */
package com.altevo.navigator.map;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.altevo.navigator.R;
import com.altevo.navigator.RtgNav;
import com.altevo.navigator.routeinfo.RtgPointsAdapter;
import com.altevo.navigator.ui.DnDDropListener;
import com.altevo.navigator.ui.DnDRemoveListener;
import com.altevo.navigator.utils.DnDListView;

public class WaypointsDlg extends AlertDialog {

    public final Activity owner;
    /**
     * Chooses the positive button label (compute when true, yes when false) and is also passed to
     * the adapter together with the points.
     */
    public final boolean confirmRoute;

    public RtgPointsAdapter adapter = null;
    public ListView listView = null;

    /**
     * adapter and listView stay null until onCreate, so a drop before then does nothing. After a
     * move, invalidateViews redraws the rows in their new order.
     */
    public final DnDDropListener dropListener =
            new DnDDropListener() {
                @Override
                public void onDrop(int from, int to) {
                    if (adapter != null) {
                        adapter.moveItem(from, to);
                        if (listView != null)
                            listView.invalidateViews();
                    }
                }
            };

    public final DnDRemoveListener removeListener =
            new DnDRemoveListener() {
                // rows are reordered here, never removed
                @Override
                public void onRemove(int which) {
                }
            };

    public final OnClickListener positiveListener;

    public WaypointsDlg(Activity _owner, boolean _confirmRoute, OnClickListener _positiveListener) {
        super(_owner, 0);

        owner = _owner;
        confirmRoute = !_confirmRoute;
        positiveListener = _positiveListener;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        this.setOwnerActivity(owner);

        View content = getLayoutInflater().inflate(R.layout.route_points, null, false);
        listView = (ListView) content.findViewById(android.R.id.list);

        adapter = new RtgPointsAdapter(getContext(), RtgPointsAdapter.Mode.CONFIRM_WAYPOINTS);
        adapter.setPoints(RtgNav.getInstance().activeRoutingSet(), confirmRoute);

        listView.setAdapter(adapter);
        // The empty view from the same layout is shown while the adapter has no rows.
        listView.setEmptyView(content.findViewById(R.id.empty));

        // Drag-and-drop listeners are attached only if the layout's list is a DnDListView. A plain
        // ListView shows the points without reordering.
        if (listView instanceof DnDListView) {
            ((DnDListView)listView).setDropListener(dropListener);
            ((DnDListView)listView).setRemoveListener(removeListener);
        }

        setView(content);
        setTitle(R.string.confirm_waypoints);
        setIcon(R.drawable.ic_action_route_points);
        setButton(DialogInterface.BUTTON_POSITIVE, getContext().getResources().getText(confirmRoute ? R.string.compute : R.string.yes), positiveListener);
        setButton(DialogInterface.BUTTON_NEGATIVE, getContext().getResources().getText(android.R.string.cancel), new OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // The view, title, icon and buttons are set before super.onCreate, because AlertDialog
        // installs its content during its own onCreate.
        super.onCreate(savedInstanceState);
    }

}
