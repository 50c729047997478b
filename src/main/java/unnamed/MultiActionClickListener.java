/*
 * Handles clicks for five different views, picking the action by mode and casting target and extra
 * to the types that action expects. Mode 0 starts a subscription purchase for the checked option,
 * mode 1 opens a promo code prompt, mode 2 adds or removes a single nearby point as a temporary
 * waypoint, mode 3 imports active route sets into saved routing point sets, and any other mode
 * shows a search engine picker. Each branch works only on the final target and extra fields, so
 * the listener carries no other state between clicks.
 */
package unnamed;

import android.view.Menu;
import com.altevo.navigator.search.RealtimeNearestResult;

import androidx.appcompat.widget.PopupMenu;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;
import com.altevo.navigator.RoutingPoint;
import com.altevo.navigator.RtgNav;
import com.altevo.navigator.billing.BuyPremiumFeatureDlg;
import com.altevo.navigator.billing.Skus;
import com.altevo.navigator.gps.io.RoutingData;
import com.altevo.navigator.gps.io.RoutingPointsImportDialogFragment;
import com.altevo.navigator.gps.io.RoutingSetAdapter;
import com.altevo.navigator.map.MapActivity;
import com.altevo.navigator.map.MapFragment;
import com.altevo.navigator.map.NearestPOIAlongRouteView;
import com.altevo.navigator.search.SearchCenterAddressFragment;
import com.altevo.navigator.utils.NearestPOIAlongRouteDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

public final class MultiActionClickListener implements View.OnClickListener {

	public final byte mode;
	public final Object target;
	public final Object extra;


	public MultiActionClickListener(Object target, Object extra, byte mode) {
		this.mode = mode;
		this.target = target;
		this.extra = extra;
	}


	@Override
	public final void onClick(View view) {
		byte mode = this.mode;
		String displayLabel = null;
		Object extraValue = extra;
		Object targetValue = target;
		switch (mode) {
			case 0: {
				BuyPremiumFeatureDlg dlg = (BuyPremiumFeatureDlg) targetValue;
				NavigatorApplication p = (NavigatorApplication) extraValue;
				// Assumes premiumSkus holds at least five entries; the tag of the first checked
				// button wins and ends the search.
				for(int i=0; i<5; i++)
				{
					// the buttons are keyed by the ids without their 13-character prefix
					String k = Skus.premiumSkus[i].substring(13);
					RadioButton rb = (RadioButton) dlg.radioButtons.get(k);
					if(rb != null)
					{
						if(rb.isChecked())
						{
							displayLabel = (String) rb.getTag();
							break;
						}
					}
				}

				// When no SKU button is checked, two fixed keys are tried in turn as fallbacks.
				if(displayLabel == null)
				{
					RadioButton rb = (RadioButton) dlg.radioButtons.get("here");
					if(rb != null)
					{
						if(rb.isChecked())
							displayLabel = (String) rb.getTag();
					}
				}

				if(displayLabel == null)
				{
					RadioButton rb = (RadioButton) dlg.radioButtons.get("remote_commands.12");
					if(rb != null)
					{
						if(rb.isChecked())
							displayLabel = (String) rb.getTag();
					}
				}

				// With no choice the dialog stays open and a toast is shown; an empty tag closes
				// the dialog without starting a purchase.
				if(displayLabel == null)
				{
					Toast.makeText(p, R.string.premium_feature_none_selected, Toast.LENGTH_LONG).show();
				}
				else
				{
					if(!displayLabel.isEmpty())
					{
						// The product id is the tag prefixed with subscription_, so a tag of
						// yearly would give subscription_yearly.
						p.getBillingHelper().startPurchase(MapActivity.instance, "subscription_"+displayLabel, -1);
					}
					dlg.dismiss();
				}
				break;
			}
			case 1: {
				BuyPremiumFeatureDlg dlg = (BuyPremiumFeatureDlg) targetValue;
				ServiceHelper helper = (ServiceHelper) extraValue;

				// The activity is read before dismiss and handed, with the original helper, to the
				// ServiceHelper created with mode 13 that serves as the input dialog's callback.
				final FragmentActivity activity = dlg.getActivity();
				FileLogger.LOGGER.dump ("Billing helper - entering promo code");
				DialogUtils.createInputDialog(activity, -1, R.string.enterPromoCodeDlgCaption, "",
						new ServiceHelper(helper, activity, (byte) 13)).show();

				dlg.dismiss();
				break;
			}
			case 2: {
				WaypointListAdapter adapter = (WaypointListAdapter) targetValue;
				RealtimeNearestResult waypoint = (RealtimeNearestResult) extraValue;

				// A point whose delay is set was added earlier by the branch below, which stores
				// the routing point id in delay; clicking it again deletes that point and drops it
				// from the view's list.
				if (waypoint.hasDelay()) {
					RoleDelegate l = adapter.listener;
					NearestPOIAlongRouteDialog dlg = (NearestPOIAlongRouteDialog) l.eventCallback;
					MultiTypeHandler handler = dlg.handler;
					// With no handler the dialog still closes, but the map is left unchanged.
					if (handler != null) {
						MapFragment mf = (MapFragment)handler.target;
						mf.app.routingEngine.deleteRoutingPoint(waypoint.delay);
						mf.nearestPoiView.waypoints.remove(waypoint);
					}

					dlg.dismiss();

				} else {
					RoleDelegate l = adapter.listener;
					NearestPOIAlongRouteDialog dlg = (NearestPOIAlongRouteDialog) l.eventCallback;
					MultiTypeHandler handler = dlg.handler;
					if (handler != null) {
						MapFragment mapFragment = (MapFragment)handler.target;
						// Earlier temporary points and the view's list are cleared before the new
						// point is set.
						mapFragment.app.routingEngine.deleteAllTemporaryRoutingPoints();
						mapFragment.nearestPoiView.waypoints.clear();

						// Longitude comes before the name and latitude after it; the label and
						// details are joined with a comma to form the point name.
						int point_id = mapFragment.app.routingEngine.setPoint(3, waypoint.lon, waypoint.label + ", " + waypoint.details, true, waypoint.lat, -1);
						// An id of 0 takes the dialog branch, and the waypoint is neither recorded
						// nor drawn.
						if(point_id == 0)
						{
							mapFragment.getActivity().showDialog(30);
						}
						else
						{
							waypoint.delay = point_id;

							NearestPOIAlongRouteView nearestPOIAlongRouteView = mapFragment.nearestPoiView;
							nearestPOIAlongRouteView.getClass();
							nearestPOIAlongRouteView.waypoints.add(waypoint);
							mapFragment.mapController.redraw();
						}
					}

					dlg.dismiss();
				}
				break;
			}
			case 3: {
				RoutingPointsImportDialogFragment fragment = (RoutingPointsImportDialogFragment) targetValue;
				RoutingSetAdapter adapter = (RoutingSetAdapter) extraValue;

				// The import dialog closes before the import runs and stays closed even when
				// nothing is imported.
				fragment.dismiss();

				if (fragment.importHelper != null) {
					RoutingData data = adapter.routingData;

					// only the sets marked as active are imported
					if (data != null) {
						// Inactive sets are removed from the adapter's own list, so the adapter's
						// data changes too.
						ArrayList<RoutingData.RoutingSet> sets = data.sets;
						if(sets != null) {
							Iterator it = sets.iterator();
							while (it.hasNext()) {
								RoutingData.RoutingSet set = (RoutingData.RoutingSet) it.next();
								if (!set.active) {
									it.remove();
								}
							}
						}
					}

					final Context context = fragment.requireContext();

					// With no routing data, no message or toast is shown at all.
					if (data != null) {
						ArrayList<RoutingData.RoutingSet> sets = data.sets;
						if (sets != null && !sets.isEmpty()) {
							for (int i = 0; i < sets.size(); i++) {
								RoutingData.RoutingSet routingSet = sets.get(i);

								RtgNav router = RtgNav.getInstance();

								// the current points are kept in a temporary set and restored after the import
								final String DEFAULT_TMP_ROUTING_SET = "###TEMP###";
								// Runs once per imported set, so the user's points are set aside
								// and restored around each one, while the set's points are saved
								// under the set's own name.
								router.saveRoutingPoints(DEFAULT_TMP_ROUTING_SET);
								RoutingPoint[] data3 = router.activeRoutingSet();
								for (RoutingPoint point : data3) {
									router.deleteRoutingPoint(point.id);
								}

								if (routingSet.departure != null) {
									// Missing names are filled with localized defaults and written
									// back into the routing data.
									if ((routingSet.departure.name == null) || (routingSet.departure.name.isEmpty())) {
										routingSet.departure.name = context.getString(R.string.search_coordinates_departure);
									}
									// Coordinates are truncated to int; codes 2, 1 and 3 are used
									// for departure, destination and waypoints.
									router.setPoint(2, (int) routingSet.departure.longitude, routingSet.departure.name, false, (int) routingSet.departure.latitude, Integer.MAX_VALUE);
								}

								if (routingSet.destination != null) {
									if ((routingSet.destination.name == null) || (routingSet.destination.name.isEmpty())) {
										routingSet.destination.name = context.getString(R.string.destination);
									}
									router.setPoint(1, (int) routingSet.destination.longitude, routingSet.destination.name, false, (int) routingSet.destination.latitude, Integer.MAX_VALUE);
								}

								ArrayList<RoutingData.Waypoint> wp = routingSet.waypoints;
								for (RoutingData.Waypoint waypoint : wp) {
									if ((waypoint.name == null) || (waypoint.name.isEmpty())) {
										waypoint.name = context.getString(R.string.waypoint);
									}
									router.setPoint(3, (int) waypoint.longitude, waypoint.name, false, (int) waypoint.latitude, Integer.MAX_VALUE);
								}

								router.saveRoutingPoints(routingSet.name);

								router.loadRoutingPoints(DEFAULT_TMP_ROUTING_SET);
								router.deleteRoutingPointsSet(DEFAULT_TMP_ROUTING_SET);
							}

							// One success message follows the whole import, not one per set.
							DialogUtils.createMessageDialog(MapActivity.instance, R.string.gpx_import, R.string.routes_import_myroutes, android.R.string.ok, null).show();
						} else {
							Toast.makeText(MapActivity.instance, context.getString(R.string.routes_empty_import), Toast.LENGTH_LONG).show();
						}
					}
				}

				break;
			}
			default: {
				SearchCenterAddressFragment fragment = (SearchCenterAddressFragment) targetValue;
				Context ctx = (Context) extraValue;

				// Without a context no menu is shown.
				if (ctx != null) {
					// the engine choice pops up from the switch button
					PopupMenu node = new PopupMenu(ctx, fragment.switchEngineButton);
					Menu menu = node.getMenu();

					node.getMenuInflater().inflate(R.menu.search_view_engine_type, menu);

					// A setting of 3 hides both items of that engine group.
					if (FlavorConfig.getGoogleSearchEngine(ctx) == 3) {
						MenuItem mi = menu.findItem(R.id.SEARCH_ENGINE_ID_AUTOCOMPLETE);
						if (mi != null) mi.setVisible(false);
						mi = menu.findItem(R.id.SEARCH_ENGINE_ID_GOOGLE);
						if (mi != null) mi.setVisible(false);
					}

					if (FlavorConfig.getHereSearchEngine(ctx) == 3) {
						MenuItem mi = menu.findItem(R.id.SEARCH_ENGINE_ID_HERE_AUTOCOMPLETE);
						if (mi != null) mi.setVisible(false);
						mi = menu.findItem(R.id.SEARCH_ENGINE_ID_HERE);
						if (mi != null) mi.setVisible(false);
					}

					node.setOnMenuItemClickListener(new MultiCallbackAdapter(fragment, (byte)28)::onMenuItemClick);

					// Menu item order must match SEARCH_ENGINE_IDS, since the current engine's
					// index in that array is used as the menu position.
					MenuItem mi = menu.getItem(Arrays.asList(SearchCenterAddressFragment.SEARCH_ENGINE_IDS).indexOf(fragment.searchEngine.getPreferenceKey()));
					mi.setChecked(true);

					node.show();
				}
			}
		}
	}

}
