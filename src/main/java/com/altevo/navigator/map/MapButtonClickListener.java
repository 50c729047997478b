/*
 * Dispatches map-screen button taps. With kind 0 the target is a MapActivity, and the tapped
 * view's id selects an action: restoring navigation mode, toggling route simulation, opening the
 * GPS, disabled-links, odometer, traffic or HUD screens, or forwarding to tool and menu handlers.
 * Afterwards any open dialog tagged TOOLS is dismissed. Any other kind treats the target as a
 * MapFragment and shows either a POI category dialog or a dialog of nearest POIs along the route,
 * depending on whether the nearest-POI view holds any results or waypoints.
 */
package com.altevo.navigator.map;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;
import com.altevo.navigator.billing.BillingHelper;
import com.altevo.navigator.billing.PurchaseSKUs;
import com.altevo.navigator.gps.GPSActivity;
import com.altevo.navigator.navigation.NavigationStatus;
import com.altevo.navigator.navigation.SimulateRoute;
import com.altevo.navigator.odometer.OdometerActivity;
import com.altevo.navigator.otis.Otis;
import com.altevo.navigator.otis.OtisActivity;
import com.altevo.navigator.preferences.DisabledLinksActivity;
import com.altevo.navigator.search.RealtimeNearestResult;
import com.altevo.navigator.utils.CommonDlgs;
import com.altevo.navigator.utils.Flavors;
import com.altevo.navigator.utils.NearestPOIAlongRouteDialog;
import com.altevo.utils.billing.purchases.PurchasedItem;
import com.altevo.utils.log.LogCore;

import java.util.ArrayList;
import java.util.Iterator;

import unnamed.DelayedStartTask;
import unnamed.MultiTypeHandler;

public final class MapButtonClickListener implements View.OnClickListener {
    /**
     * 0 means the target is a MapActivity and any other value means a MapFragment; a mismatched
     * target fails the cast in onClick.
     */
    public final int kind;
    /**
     * Held as Object because the two kinds need different target types.
     */
    public final Object target;

    public MapButtonClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                MapActivity mapActivity = (MapActivity) target;
                MapFragmentsManager mapFragmentsManager = MapActivity.fragmentsManager;
                int id = v.getId();
                if (id == R.id.gps_status) {
                    MapActivity.restoreNavigationMode();
                    // Set before showing the map screen so the map zooms on the position at the
                    // next fix.
                    mapActivity.getNavigatorApp().routingEngine.pendingZoom = true;
                    MapActivity.fragmentsManager.showScreen("MAP");
                    MapActivity.fragmentsManager.refresh();
                } else if (id == R.id.follow || id == R.id.tools_simulate_route) {
                    // The state is read before toggling. If a simulation is running, the map
                    // screen is shown first; setSimulation then receives the opposite value, so
                    // each tap flips simulation on or off.
                    boolean simulating = SimulateRoute.getInstance().isRunning();
                    if (simulating) {
                        MapActivity.fragmentsManager.showScreen("MAP");
                    }
                    mapActivity.setSimulation(!simulating, true);
                } else if (id == R.id.list_icons || id == R.id.tools_gps_info) {
                    mapActivity.startActivity(new Intent(mapActivity, GPSActivity.class));
                } else if (id == R.id.hidden_links || id == R.id.tools_disabled_links) {
                    // Request code 9 lets MapActivity recognise the result when
                    // DisabledLinksActivity returns.
                    mapActivity.startActivityForResult(new Intent(mapActivity, DisabledLinksActivity.class), 9);
                } else if (id == R.id.odometer || id == R.id.tools_odometer) {
                    mapActivity.startActivity(new Intent(mapActivity, OdometerActivity.class));
                } else if (id == R.id.day_night) {
                    mapActivity.getMapFragment().getClass();
                    // The night mode dialog is not shown while the activity is finishing.
                    if (!mapActivity.isFinishing()) {
                        new com.altevo.navigator.preferences.NightModeDlg(mapActivity).show();
                    }
                } else if (id == R.id.traffic_service || id == R.id.tools_otis) {
                    // With no traffic service instance the handler returns at once, which also
                    // skips dismissing the tools dialog below.
                    if (Otis.instance == null) {
                        return;
                    }
                    // Licensed users (status other than 3, not licensed) and the paid flavor go straight to the traffic screen; only
                    // the unlicensed free flavor checks purchases.
                    if (Otis.getLicenseStatus() != 3) {
                        mapActivity.startActivityForResult(new Intent(mapActivity, OtisActivity.class), 22);
                    } else if (Flavors.isPaidApp(NavigatorApplication.instance)) {
                        mapActivity.startActivityForResult(new Intent(mapActivity, OtisActivity.class), 22);
                        // This return, and the returns after launching OtisActivity further down,
                        // leave the tools dialog open; the licensed branch above falls through to
                        // the dismissal.
                        return;
                    } else {
                        // Unlicensed free flavor: traffic is only available with a traffic subscription
                        BillingHelper billingHelper = NavigatorApplication.instance.getBillingHelper();
                        ArrayList<PurchasedItem> trafficPurchases = new ArrayList<>();
                        // A null purchase list is treated like an empty one, which leads to the
                        // buy question.
                        ArrayList purchasedItems = billingHelper.getPurchasedItems();
                        if (purchasedItems != null) {
                            Iterator it = purchasedItems.iterator();
                            while (it.hasNext()) {
                                PurchasedItem purchasedItem = (PurchasedItem) it.next();
                                String productId = purchasedItem.productId;
                                // A purchase counts for traffic when its product id starts with
                                // "traffic." or when PurchaseSKUs maps it to a continent
                                // subscription. For example, "traffic.x" qualifies by prefix
                                // alone. A null id skips the prefix test but is still passed to
                                // continentForSubscription.
                                if ((productId != null && productId.startsWith("traffic.")) || PurchaseSKUs.continentForSubscription(productId) != null) {
                                    trafficPurchases.add(purchasedItem);
                                }
                            }
                        }
                        if (!trafficPurchases.isEmpty()) {
                            mapActivity.startActivityForResult(new Intent(mapActivity, OtisActivity.class), 22);
                            return;
                        } else {
                            // With no qualifying purchase, a question dialog is shown and its
                            // answer is handled by MapManagerBuyQuestionListener.
                            CommonDlgs.buildQuestionDialogWithIds(mapActivity, 0, 2132018393, 0, 0, -1, new MapManagerBuyQuestionListener(mapActivity)).show();
                        }
                    }
                } else if (id == R.id.hud || id == R.id.tools_hud) {
                    // The HUD needs either a running simulation or active navigation; otherwise
                    // only a long toast is shown.
                    if (!SimulateRoute.getInstance().isRunning() && !NavigationStatus.isNavigating(false)) {
                        Toast.makeText(mapActivity, 2132017933, Toast.LENGTH_LONG).show();
                    } else {
                        // The flag is set and logged only on the first activation, while later
                        // taps still switch to the map and show the dialog.
                        if (!HUD.hidden) {
                            HUD.hidden = true;
                            LogCore.defaultLogger.info("HUD activated");
                        }
                        MapActivity.fragmentsManager.showScreen("MAP");
                        // The dialog is built on the static MapActivity.instance rather than on
                        // this listener's target.
                        MapActivity hudActivity = MapActivity.instance;
                        View hudView = ((LayoutInflater) hudActivity.getSystemService("layout_inflater")).inflate(2131624309, (ViewGroup) hudActivity.findViewById(R.id.hud_root_view));
                        AlertDialog.Builder builder = new AlertDialog.Builder(hudActivity);
                        builder.setView(hudView);
                        builder.setCancelable(true);
                        builder.setPositiveButton(android.R.string.ok, new HudOkClickListener());
                        builder.create().show();
                    }
                } else if (id == R.id.poi_inside_boundary) {
                    // Each of these three buttons opens a tool by passing a different view id to
                    // openTool.
                    mapActivity.openTool(R.id.btDownload);
                } else if (id == R.id.nearest_along_route) {
                    mapActivity.openTool(R.id.btDelete);
                } else if (id == R.id.offline_map) {
                    mapActivity.openTool(R.id.btBuy);
                } else if (id == R.id.tools_calculate_route) {
                    // The remaining tools entries reuse the options menu handling by passing the
                    // matching menu item id to handleMenuItem.
                    mapActivity.handleMenuItem(R.id.start_navigation);
                } else if (id == R.id.tools_premium) {
                    mapActivity.showSkuDialog(null);
                } else if (id == R.id.tools_buy_map) {
                    mapActivity.handleMenuItem(R.id.buy_maps);
                } else if (id == R.id.tools_download_map) {
                    mapActivity.handleMenuItem(R.id.download_maps);
                } else if (id == R.id.tools_delete_map) {
                    mapActivity.handleMenuItem(R.id.delete_maps);
                }
                // Every branch that does not return early ends here, closing the tools dialog if
                // it is present.
                DialogFragment toolsDialog = (DialogFragment) mapActivity.getSupportFragmentManager().findFragmentByTag("TOOLS");
                if (toolsDialog != null) {
                    toolsDialog.dismiss();
                    return;
                }
                return;
            default:
                MapFragment mapFragment = (MapFragment) target;
                // The category dialog is chosen only when both the results and the waypoints are
                // null or empty; if either list has items, the along-route dialog opens instead.
                if ((mapFragment.nearestPoiView.getCurrentNearestResults() == null || mapFragment.nearestPoiView.getCurrentNearestResults().isEmpty()) && (mapFragment.nearestPoiView.getWaypoints() == null || mapFragment.nearestPoiView.getWaypoints().isEmpty())) {
                    // The category dialog is started from a new thread named after
                    // showPoiCategoryDialog, which runs a DelayedStartTask holding the fragment
                    // and code 19.
                    new Thread(new DelayedStartTask(mapFragment, 19), "MF MapFragment::showPoiCategoryDialog").start();
                    return;
                }
                ArrayList<RealtimeNearestResult> currentNearestResults = mapFragment.nearestPoiView.getCurrentNearestResults();
                ArrayList<RealtimeNearestResult> waypoints = mapFragment.nearestPoiView.getWaypoints();
                mapFragment.nearestPoiView.getIconPath();
                NearestPOIAlongRouteDialog nearestPOIAlongRouteDialog = new NearestPOIAlongRouteDialog(currentNearestResults, waypoints);
                // The dialog's handler is a MultiTypeHandler bound to this fragment with type 25.
                nearestPOIAlongRouteDialog.handler = new MultiTypeHandler(mapFragment, (byte) 25);
                nearestPOIAlongRouteDialog.show(mapFragment.getChildFragmentManager(), "nearest_poi_along_route_dialog");
                return;
        }
    }
}
