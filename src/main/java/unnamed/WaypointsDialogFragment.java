/*
 * Alert dialog listing the active routing points: onCreate inflates the list layout, fills a
 * RoutePointsAdapter from RtgNav's active routing set, and sets the title, icon and two buttons.
 * The caller must assign activity, simulate, the drag-and-drop listeners and positiveListener
 * before the dialog is created, because onCreate reads them only once. Drag-and-drop hooks are
 * attached only when the inflated list is a DnDListView.
 */
package unnamed;

import com.altevo.navigator.RoutingPoint;
import androidx.appcompat.app.AlertDialog;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.altevo.navigator.R;
import com.altevo.navigator.RtgNav;
import com.altevo.navigator.utils.DnDListView;

public final class WaypointsDialogFragment extends AlertDialog
{
	public Activity activity;
	public ListView listView;
	public RoutePointsAdapter adapter;
	public RoleDelegate dropListener;
	public com.altevo.navigator.ui.DnDRemoveListener removeListener;
	/**
	 * Picks both the adapter's mode and the positive button's label, simulate or navigate.
	 */
	public boolean simulate;
	public ClickHandler positiveListener;

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		setOwnerActivity(activity);

		View view = getLayoutInflater().inflate(R.layout.fragment_rtgpoints, null, false);

		listView = (ListView) view.findViewById(android.R.id.list);

		adapter = new RoutePointsAdapter(getContext(), 2);

		RoutingPoint[] routePoints = RtgNav.getInstance().activeRoutingSet();

		boolean simulateMode = this.simulate;

		adapter.setRoutePoints(routePoints, simulateMode);

		listView.setAdapter(this.adapter);
		// The empty view shows when the routing set has no points.
		listView.setEmptyView(view.findViewById(R.id.empty));

		if(this.listView instanceof DnDListView)
		{
			DnDListView resultsList = ((DnDListView) this.listView);
			resultsList.setDropListener(this.dropListener);
			resultsList.setRemoveListener(this.removeListener);
		}

		setView(view);
		setTitle(R.string.waypoints_caption);
		setIcon(R.drawable.ic_playlist_add_check_grey_24dp);

		setButton(DialogInterface.BUTTON_POSITIVE, getContext()
				.getResources()
				.getText(simulateMode ? R.string.simulate : R.string.navigate), this.positiveListener);
		setButton(DialogInterface.BUTTON_NEGATIVE, getContext().getResources().getText(android.R.string.cancel),
				new ButtonClickListener((byte) 4));

		// Runs last so the view, title and buttons set above are in place when AlertDialog builds
		// its layout.
		super.onCreate(savedInstanceState);
	}

	public WaypointsDialogFragment(Context context, int theme)
	{
		super(context, theme);
	}
}
