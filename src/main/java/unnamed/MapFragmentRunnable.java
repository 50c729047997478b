/*
 * Runs one of three map-screen updates, chosen by mode, against a MapFragment. Mode 0 clears the
 * highlighted link and redraws. Mode 1 acts only after a hide request: it restores the crosshair
 * and the map toolbar at the last point, fetching map info on background threads. Any other mode
 * resets the request flags, cancels the pending hide, marks the fragment resumed and posts an
 * ActionRunnable2 in mode 6 to the UI thread. The fragment's lastLat and lastLon are used here as
 * screen X and Y.
 */
package unnamed;

import android.app.Activity;
import com.altevo.navigator.navigation.SimulateRoute;
import android.text.TextUtils;
import android.view.View;

import com.altevo.navigator.R;
import com.altevo.navigator.map.MapFragment;
import com.altevo.navigator.map.MapToolbar;
import com.altevo.navigator.map.VerticalZoomBar;

public final class MapFragmentRunnable implements Runnable
{
	public final byte mode;
	public final MapFragment fragment;


	public MapFragmentRunnable(MapFragment fragment, byte mode)
	{
		this.mode = mode;
		this.fragment = fragment;
	}


	// **********************************************************************
	// * INTERFACE Runnable                                                 *
	// **********************************************************************

	@Override
	public void run()
	{
		switch (mode)
		{
			// Clear link from map view
			case (byte) 0:
				// Passing a new, empty Link replaces any current highlight.
				fragment.app.routingEngine.highlightLink(new Link(), true);
				fragment.mapController.redraw();
				break;


			// Show crosshair
			case (byte) 1:
				fragment.locationRequested = false;
				// Without a pending hide request, mode 1 only clears locationRequested.
				if (fragment.hideRequested)
				{
					fragment.hideRequested = false;
					fragment.distanceMeasuring.measuring = false;
					if (!NavModeManager.getInstance().followUser)
					{
						int screenX = fragment.lastLat;
						int screenY = fragment.lastLon;
						int navMode = NavModeManager.getInstance().mode;
						if (navMode != 1)
							new Thread(new MapInfoRunnable(fragment, screenX, screenY), "MF MapFragment::showMapInfo").start();
						// Centers the crosshair on the point. For example, lastLat 300 and a width
						// of 40 give X 280.
						fragment.crosshair.setX(fragment.lastLat - (fragment.crosshair.getWidth() / 2));
						fragment.crosshair.setY(fragment.lastLon - (fragment.crosshair.getHeight() / 2));
						fragment.crosshair.setVisibility(View.VISIBLE);
						fragment.crosshair.postInvalidate();
						VerticalZoomBar targetBar = fragment.zoomBar;
						targetBar.post(new ZoomBarRunnable(targetBar, (byte) 1));
					}
					else
						fragment.crosshair.setVisibility(View.INVISIBLE);

					// The toolbar is rebuilt unless a simulated route is running while the map
					// follows the user.
					if ((!SimulateRoute.getInstance().isRunning()) || !NavModeManager.getInstance().followUser)
					{
						boolean navMode = NavModeManager.getInstance().mode == 1;
						fragment.toolbar.rebuildButtons(navMode);
						MapToolbar target = fragment.toolbar;
						int lastX = fragment.lastLat;
						int lastY = fragment.lastLon;

						target.getParent().bringChildToFront(target);

						// Each tagged child holds an index into items. The state is looked up
						// again by titleRes, and the button is enabled only if that item is
						// visible. The tag must be an Integer for the cast.
						for (int j = 0; j < target.getChildCount(); j++)
						{
							final View child = target.getChildAt(j);
							final Object tag = child.getTag();
							if (tag != null)
							{
								ToolbarButtonState state = (ToolbarButtonState) target.items.get((int) tag);
								state = target.findItem(state.titleRes);
								child.setEnabled(state.visible);
							}
						}

						if (target.getVisibility() == View.GONE)
						{
							target.setVisibility(View.VISIBLE);
							target.startAnimation(target.showAnimation);
						}
						target.lastX = lastX;
						target.lastY = lastY;
						// Removing refreshTask before posting it again keeps a single pending
						// hide, delayed by the zoomtoolbar_hide_timeout resource.
						target.handler.removeCallbacks(target.refreshTask);
						new Thread(new MapInfoRunnable(fragment, target.lastX, target.lastY, target), "MF MapFragment::onCreateView onAboutToDisplay").start();
						target.handler.postDelayed(target.refreshTask, target.getResources().getInteger(R.integer.zoomtoolbar_hide_timeout));
						target.postInvalidate();

						fragment.infoPanel.getStreetTextView().setEllipsize(TextUtils.TruncateAt.END);
						fragment.mapController.redraw();
					}
				}
				break;


			default:
				fragment.locationRequested = false;
				fragment.hideRequested = false;
				fragment.handler.removeCallbacks(fragment.delayedHideTask);
				fragment.resumed = true;
				Activity activity = fragment.getActivity();
				if ((activity != null) && !activity.isFinishing())
					activity.runOnUiThread(new ActionRunnable2(this, (byte) 6));
				break;
		}	// switch
	}	// run()
}
