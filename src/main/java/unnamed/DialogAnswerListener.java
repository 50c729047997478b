/*
 * Runs one of fifteen click actions, picked by kind, against a target that every action except
 * kind 10 casts to the type it expects, so a target of the wrong type throws ClassCastException on
 * click. The actions cover a hidden tap counter on the About screen, closing screens with
 * RESULT_OK, exclusive radio choice, dismissing dialogs, location permission requests, a folder
 * picker, showing nearest results on the map, expanding shop categories and applying a vehicle
 * choice. State shared beyond the target lives in the NavigatorApplication instance and
 * AboutFragment's static counters.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.NavigatorPermissions;
import com.altevo.navigator.RtgNav;
import com.altevo.navigator.billing.BillingManager;
import com.altevo.navigator.billing.BuyPremiumFeatureDlg;
import com.altevo.navigator.gps.io.RoutingPointsImportDialogFragment;
import com.altevo.navigator.map.CheckMcasDlg;
import com.altevo.navigator.map.MapActivity;
import com.altevo.navigator.map.NearestPOIAlongRouteView;
import com.altevo.navigator.map.NearestPoiAlongRouteOnMapAdapter;
import com.altevo.navigator.mapmanager.NavigatorUsbDataImport;
import com.altevo.navigator.mapmanager.ShopItemRecyclerViewAdapter;
import unnamed.Link;
import com.altevo.navigator.preferences.AboutFragment;
import com.altevo.navigator.preferences.HeaderFragment;
import com.altevo.navigator.preferences.InitialFragment;
import com.altevo.navigator.preferences.LanguagesDialogFragment;
import com.altevo.navigator.search.NearestFragment;
import com.altevo.navigator.search.NearestResAdapter;
import com.altevo.navigator.search.NearestResult;
import com.altevo.navigator.search.Search;
import com.altevo.navigator.utils.CommonDlgs;
import com.altevo.navigator.utils.Flavors;
import unnamed.FlavorConfig;
import com.altevo.navigator.utils.UIUtils;
import com.altevo.navigator.vehiclesmanager.VehicleSetupFragment;
import com.altevo.navigator.whatsnew.AndroidAutoGuideFragment;
import com.altevo.navigator.whatsnew.WhatsNewFragment;
import com.altevo.utils.billing.providers.BillingProviderListener;
import com.lorverel.MultiLevelRecyclerView;
import com.lorverel.models.RecyclerViewItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import com.altevo.navigator.R;

/**
 * OnClickListener that runs one of several actions on its target object.
 */

public final class DialogAnswerListener implements View.OnClickListener {
    /**
     * Defines what action being made on click
     */
    public final int kind;


    /**
     * Target object
     */
    public final Object target;


    /**
     * Creates instance
     */
    public DialogAnswerListener(Object target, int kind) {
        // Values 0 to 13 select a case; any other value runs the default, which expects a
        // WhatsNewFragment.
        this.kind = kind;
        this.target = target;
    }


    /**
     * v is the clicked view; only kinds 2, 6 and 12 read it.
     */
    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0: {
                AboutFragment fragment = (AboutFragment) target;
                int current = NavigatorApplication.instance.testingLevel;
                // Level 3 is the highest this counter sets; once it is reached, further taps are
                // ignored.
                int internal = 3;
                // Quick repeated taps raise the testing level
                if (current != internal) {
                    long now = System.currentTimeMillis();
                    // lastUpdateTime and updateCount are static and shared by every AboutFragment;
                    // a gap of 1000 ms or more restarts the count at 1 for this tap.
                    if (now - AboutFragment.lastUpdateTime < 1000L) {
                        int count = AboutFragment.updateCount + 1;
                        AboutFragment.updateCount = count;
                        // With taps 800 ms apart, the fifth tap lands 3.2 s after the first and
                        // sets level 2. The tenth sets internal level 3 only when Flavors reports
                        // "external_ads" as true, with true as the default.
                        if (count == 5) {
                            // Level 2 is set at exactly the fifth fast tap; taps six to nine
                            // change nothing.
                            NavigatorApplication.instance.enableTestingFeatures(2);
                        } else if (count == 10
                                && FlavorConfig.getBoolean(NavigatorApplication.instance.getApplicationContext(), "external_ads", true)) {
                            NavigatorApplication.instance.enableTestingFeatures(internal);
                            // The header may be absent; the testing header preference is shown
                            // only if the level read back is 3.
                            HeaderFragment header = fragment.headerFragment;
                            if (header != null) {
                                header.findPreference(header.getString(R.string.pref_testing_header)).setVisible(NavigatorApplication.instance.testingLevel == internal);
                            }
                        }
                    } else {
                        AboutFragment.updateCount = 1;
                    }
                    // Updated on every counted tap, so each gap is measured from the previous tap,
                    // not the first.
                    AboutFragment.lastUpdateTime = now;
                }
                break;
            }
            case 1: {
                Fragment fragment = (AndroidAutoGuideFragment) target;
                // No data Intent is returned.
                fragment.getActivity().setResult(Activity.RESULT_OK, null);
                fragment.getActivity().finish();
                break;
            }
            case 2: {
                // Exactly the clicked button ends up checked and all others cleared; a view that
                // is none of them clears them all.
                Iterator iterator = ((BuyPremiumFeatureDlg) target).radioButtons.values().iterator();
                while (iterator.hasNext()) {
                    CompoundButton button = (RadioButton) iterator.next();
                    button.setChecked(v == button);
                }
                break;
            }
            case 3: {
                CheckMcasDlg dlg = (CheckMcasDlg) target;
                dlg.dismiss();
                // Clearing the flag before waking means the init thread is woken at most once per
                // pending restart.
                if (dlg.restartPending) {
                    dlg.restartPending = false;
                    NavigatorApplication.instance.wakeInitThread();
                }
                break;
            }
            case 4: {
                // Same as kind 1, for InitialFragment.
                Fragment fragment = (InitialFragment) target;
                fragment.getActivity().setResult(Activity.RESULT_OK, null);
                fragment.getActivity().finish();
                break;
            }
            case 5: {
                LanguagesDialogFragment fragment = (LanguagesDialogFragment) target;
                // Dismisses first, then passes the action string to mySettingsActivity.
                fragment.dismiss();
                fragment.mySettingsActivity.handleAction("ACTION_EXTRA_DOWNLOAD_SOUNDS");
                break;
            }
            case 6: {
                MapActivity activity = (MapActivity) target;
                // The billing manager comes from the app-wide billing helper, not from the
                // activity.
                BillingManager billingManager = NavigatorApplication.instance.getBillingHelper().billingManager;
                // Only a disconnected billing manager reacts: the tapped button is hidden (8 is
                // View.GONE) and a network error is reported with code 0. When connected, the
                // click does nothing.
                if (!billingManager.connected) {
                    v.setVisibility(View.GONE);
                    billingManager.onConnectFinished(activity, BillingProviderListener.ConnectResult.NETWORK_ERROR, 0);
                }
                break;
            }
            case 7: {
                NavigatorPermissions permissions = (NavigatorPermissions) target;
                // True only on API 29 (Q) or later, while background location is not granted and
                // the system suggests showing a rationale.
                boolean showRationale = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                        && permissions.checkSelfPermission("android.permission.ACCESS_BACKGROUND_LOCATION") != PackageManager.PERMISSION_GRANTED
                        && permissions.shouldShowRequestPermissionRationale("android.permission.ACCESS_BACKGROUND_LOCATION");
                // Default shared preferences of the base context hold the once-only flag.
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(permissions.getBaseContext());
                // The background location rationale is shown only once
                if (showRationale && !preferences.getBoolean(permissions.getString(R.string.cfg_app_background_location_permission_asked_for), false)) {
                    // The flag is written before the dialog shows, so closing the dialog still
                    // counts as asked.
                    preferences.edit().putBoolean(permissions.getString(R.string.cfg_app_background_location_permission_asked_for), true).apply();
                    // Button answers go to a PermissionDialogListener with code 2.
                    CommonDlgs.buildSimpleDialog(permissions, 0, 2132019214, 0, new PermissionDialogListener(permissions, (byte) 2)).show();
                } else if (permissions.checkSelfPermission("android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED
                        && permissions.checkSelfPermission("android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
                    // Reached when neither coarse nor fine location is granted; the results come
                    // back under request code 112.
                    permissions.requestPermissions(NavigatorPermissions.getRequiredPermissions(permissions, 1), 112);
                } else {
                    // Reached when coarse or fine location is already granted and the rationale
                    // branch was not taken.
                    permissions.requestLocationPermissions();
                }
                break;
            }
            case 8: {
                ComponentActivity activity = (NavigatorUsbDataImport) target;
                // Opens the system folder picker; the chosen tree returns to the activity's
                // onActivityResult with request code 1001.
                activity.startActivityForResult(new Intent("android.intent.action.OPEN_DOCUMENT_TREE"), 1001);
                break;
            }
            case 9: {
                NearestFragment fragment = (NearestFragment) target;
                fragment.getListView();
                // A null or empty selection shows the toast at the end instead.
                int[] selected = ((NearestResAdapter) fragment.getListView().getAdapter()).getCheckedPositions();
                if (selected != null && selected.length > 0) {
                    fragment.getListView();
                    NearestResAdapter adapter = (NearestResAdapter) fragment.getListView().getAdapter();
                    int[] positions = adapter.getCheckedPositions();
                    if (positions != null && positions.length > 0) {
                        fragment.search.nearestResultAction("show_on_map", positions);
                    }
                    // Each checked result's links are then highlighted, with false as the second
                    // argument.
                    for (int position : positions) {
                        List links = ((NearestResult) adapter.getItem(position)).links;
                        // Results without links are skipped.
                        if (links != null) {
                            for (int j = 0; j < links.size(); j++) {
                                RtgNav.getInstance().highlightLink((Link) links.get(j), false);
                            }
                        }
                    }
                    // Only the coordinates for index 0 are used; when none are returned, a toast
                    // shows instead of the map.
                    KeyValueNode info = fragment.search.getNearestResultCoordinates(0);
                    if (info != null) {
                        // Passes info.second, info.first and info.third in that order; the created
                        // object is not kept.
                        new MapActivity.ResultCreator(fragment.getActivity(), "show_on_map", (Integer) info.second, (Integer) info.first, (Integer) info.third,
                                0.0, fragment.getString(2132019068), null, false);
                    } else {
                        Toast.makeText(fragment.getActivity(), fragment.getText(2132018322), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(fragment.getActivity(), fragment.getText(2132018325), Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case 10: {
                // A row click is a click on the map's along-route view, which owns the list.
                ((NearestPOIAlongRouteView) MapActivity.instance.getMapFragment().nearestPoiView).performClick();
                break;
            }
            case 11: {
                ((RoutingPointsImportDialogFragment) target).dismiss();
                break;
            }
            case 12: {
                ShopItemRecyclerViewAdapter.CategoryViewHolder holder = (ShopItemRecyclerViewAdapter.CategoryViewHolder) target;
                ShopItemRecyclerViewAdapter adapter = holder.adapter;
                MultiLevelRecyclerView recyclerView = adapter.recyclerView;
                // The arrow, title and selection below read the item flag expanded after toggleItem runs, so this
                // call must come first.
                recyclerView.toggleItem(holder.getAdapterPosition());
                ViewPropertyAnimator animator = holder.iconView.animate();
                ArrayList items = adapter.items;
                // Rotates the arrow to 180 degrees when expanded is set, otherwise to 0.
                animator.rotation(((RecyclerViewItem) items.get(holder.getAdapterPosition())).expanded ? 180.0F : 0.0F).start();
                holder.titleView.setTypeface(((RecyclerViewItem) items.get(holder.getAdapterPosition())).expanded
                        ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
                // The background's selected state mirrors the same expanded flag.
                holder.backgroundLayout.setSelected(((RecyclerViewItem) items.get(holder.getAdapterPosition())).expanded);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager != null) {
                    // Scrolls so the clicked row sits 4 dp below the list's top edge.
                    layoutManager.scrollToPositionWithOffset(layoutManager.getPosition(v), (int) UIUtils.dpToPx(4.0F, adapter.context));
                }
                break;
            }
            case 13: {
                ((VehicleSetupFragment) target).applySelection();
                break;
            }
            default: {
                // A fragment no longer attached has no activity, and the click then does nothing.
                Activity activity = ((WhatsNewFragment) target).getActivity();
                if (activity != null) {
                    activity.setResult(Activity.RESULT_OK, null);
                    activity.finish();
                }
                break;
            }
        }
    }
}
