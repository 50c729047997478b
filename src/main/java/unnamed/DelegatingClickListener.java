/*
 * One View.OnClickListener serves many screens: the constructor stores a target object and an
 * action code, and onClick switches on the code, casts the target to the type that case expects,
 * and runs that screen's click behavior. Codes 0 to 18 each select their own case, and every other
 * byte value falls to the default case. Code and target type must be paired correctly at
 * construction, because a mismatch only shows up as a ClassCastException when the view is clicked.
 * Most cases read or write the target's fields directly. Some cases hand the work to dialogs,
 * threads, handlers or activity results instead.
 */
package unnamed;

import com.google.android.material.textfield.TextInputLayout;
import com.altevo.navigator.search.RealtimeNearestResult;
import android.widget.EditText;
import android.widget.AutoCompleteTextView;
import androidx.appcompat.app.AppCompatActivity;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.datepicker.MaterialDatePicker;
import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.NavigatorPermissions;
import com.altevo.navigator.R;
import com.altevo.navigator.RtgNav;
import com.altevo.navigator.billing.BuyPremiumFeatureDlg;
import com.altevo.navigator.gps.io.RoutingPointsImportDialogFragment;
import com.altevo.navigator.map.MapActivity;
import com.altevo.navigator.map.CheckMcasDlg;
import com.altevo.navigator.map.MapFragment;
import com.altevo.navigator.map.NearestPOIAlongRouteView;
import com.altevo.navigator.mapmanager.BuyDialogFragment;
import com.altevo.navigator.mapmanager.BuyFragmentGP;
import com.altevo.navigator.preferences.AboutFragment;
import com.altevo.navigator.preferences.ColorThemePreference;
import com.altevo.navigator.preferences.InitialFragment;
import com.altevo.navigator.preferences.LanguagesDialogFragment;
import com.altevo.navigator.search.NearestFragment;
import com.altevo.navigator.utils.NearestPOIAlongRouteDialog;
import com.altevo.navigator.vehiclesmanager.VehicleSetupFragment;
import com.altevo.navigator.whatsnew.WhatsNewFragment;

import java.util.ArrayList;
import java.util.List;

public final class DelegatingClickListener implements View.OnClickListener
{
    /**
     * Chooses the case in onClick; it is fixed at construction, so one listener always runs the
     * same behavior.
     */
    public final byte actionType;
    /**
     * Typed only as Object: the case chosen by actionType casts it, so each code needs its own
     * matching target type.
     */
    public final Object target;

    public DelegatingClickListener(final Object target, final byte actionType)
    {
        this.actionType = actionType;
        this.target = target;
    }

    @Override
    public final void onClick(View view)
    {
        final byte actionType = this.actionType;
        final Object target = this.target;
        // Always true; the cases below assign it wherever a true value is needed.
        final boolean b = true;
        switch (actionType) {
            case 0: {
                final AboutFragment about = (AboutFragment)target;
                // Once the testing level is 3, further taps change nothing, not even the tap
                // counter or timestamp.
                if (NavigatorApplication.instance.testingLevel == 3) {
                    return;
                }
                // repeated quick taps raise the testing level: five taps give level 2, ten give level 3
                final long currentTimeMillis = System.currentTimeMillis();
                // The counter and timestamp are static, so the streak is shared by every
                // AboutFragment. A tap less than 1000 ms after the previous one adds to the
                // streak: with taps 300 ms apart the count runs 1, 2, 3, 4, 5 and the fifth tap
                // enables level 2. A gap of 1000 ms or more resets the count to 1.
                if (currentTimeMillis - AboutFragment.lastUpdateTime < 1000L) {
                    final int clickCount = AboutFragment.updateCount + 1;
                    AboutFragment.updateCount = clickCount;
                    if (clickCount == 5) {
                        NavigatorApplication.instance.enableTestingFeatures(2);
                    }
                    else if (clickCount == 10 && FlavorConfig.getBoolean(NavigatorApplication.instance.getApplicationContext(), "external_ads", true)) {
                        NavigatorApplication.instance.enableTestingFeatures(3);
                        // The header fragment may be absent. The testing header is made visible
                        // only if the level really reached 3, which is checked again after
                        // enableTestingFeatures returns.
                        if (about.headerFragment != null) {
                            about.headerFragment.findPreference(about.headerFragment.getString(R.string.pref_testing_header)).setVisible(NavigatorApplication.instance.testingLevel == 3 && b);
                        }
                    }
                }
                else {
                    AboutFragment.updateCount = 1;
                }
                // Updated on every tap that passes the level-3 check, so each 1000 ms window is
                // measured from the previous tap rather than from the first tap of the streak.
                AboutFragment.lastUpdateTime = currentTimeMillis;
                return;
            }
            case 1: {
                // Makes the buttons act as a single group: the button that is the clicked view
                // (compared by reference) is checked and every other button is unchecked.
                for (final RadioButton radioButton : ((BuyPremiumFeatureDlg)target).radioButtons.values()) {
                    radioButton.setChecked(view == radioButton);
                }
                return;
            }
            case 2: {
                final CheckMcasDlg dialog = (CheckMcasDlg)target;
                dialog.dismiss();
                // The flag is cleared before startup continues from the CHECK_MCAS stage, so a
                // repeated click dismisses the dialog again but does not resume startup a second
                // time.
                if (dialog.restartPending) {
                    dialog.restartPending = false;
                    NavigatorApplication.instance.continueInit(StartupStage.CHECK_MCAS);
                }
                return;
            }
            case 3: {
                // Without an edit field the click does nothing; otherwise the text is cleared and
                // the end icon is refreshed to match the empty field.
                final TextInputLayout textInputLayout = (TextInputLayout)target;
                if (textInputLayout.getEditText() != null) {
                    final Editable text = textInputLayout.getEditText().getText();
                    if (text != null) {
                        text.clear();
                    }
                    textInputLayout.refreshEndIconDrawableState();
                }
                return;
            }
            case 4: {
                final ColorThemePreference colorThemePreference = (ColorThemePreference)target;
                boolean b2 = b;
                // b2 is true only when the light themes radio button is checked, and it picks the
                // light or dark array of free flags.
                if (colorThemePreference.themeRadioGroup.getCheckedRadioButtonId() != R.id.light_themes_radiobutton) {
                    b2 = false;
                }
                // themeFlags is indexed in step with themeAdapter.data. In the free app, a zero
                // entry marks a theme that needs one of the two premium features.
                final int[] themeFlags = colorThemePreference.getContext().getResources().getIntArray(b2 ? R.array.color_theme_day_light_free : R.array.color_theme_day_dark_free);
                // Finds the selected theme id (themeAdapter.state) in the adapter data; for
                // example, data {x, y, z} with state y gives 1. With no match, selection stays -1
                // and the click does nothing.
                int selection = -1;
                for (int n = 0; n < ((String[])colorThemePreference.themeAdapter.data).length; ++n) {
                    if (((String[])colorThemePreference.themeAdapter.data)[n].equals((String)colorThemePreference.themeAdapter.state)) {
                        selection = n;
                        break;
                    }
                }
                if (selection < 0) {
                    return;
                }
                // Paid apps skip this check. A free app may use a zero-flagged theme only with
                // either premium feature; otherwise a not-purchased message is shown and nothing
                // is saved.
                if (!FlavorConfig.isPaidApp(colorThemePreference.getContext()) && themeFlags[selection] == 0) {
                    final ServiceHelper carSession = NavigatorApplication.instance.getCarSession();
                    final Context context = colorThemePreference.getContext();
                    if (!carSession.isPremiumFeature(context, "subscription_premium_color_themes") && !carSession.isPremiumFeature(context, "navigator_premium_color_themes")) {
                        DialogUtils.createMessageDialog(colorThemePreference.getContext(), 0, R.string.google_market_not_purchased, 0, new ClickHandler(colorThemePreference, (byte)4)).show();
                        return;
                    }
                }
                final String s = (String)colorThemePreference.themeAdapter.state;
                // The id is always saved as the day theme. When light themes are selected it is
                // also kept as last_day_color_theme_id, so that key only ever holds a light theme.
                colorThemePreference.preferences.edit().putString("day_color_theme_id", s).apply();
                if (b2) {
                    colorThemePreference.preferences.edit().putString("last_day_color_theme_id", s).apply();
                }
                // With a settings activity attached, the change goes through its
                // ACTION_COLOR_THEME handler instead of dismissing the dialog and recreating the
                // activity.
                if (colorThemePreference.settingsActivity != null) {
                    colorThemePreference.settingsActivity.handleAction("ACTION_COLOR_THEME");
                } else {
                    // the initial setup shows itself again in the new theme
                    colorThemePreference.dismiss();
                    colorThemePreference.requireActivity().recreate();
                }
                return;
            }
            case 5: {
                // The end icon opens the drop-down list, or closes it when it is open.
                final AutoCompleteTextView autoComplete = (AutoCompleteTextView)target;
                if (autoComplete.isPopupShowing()) {
                    autoComplete.dismissDropDown();
                }
                else {
                    autoComplete.showDropDown();
                }
                return;
            }
            case 6: {
                final InitialFragment initialFragment = (InitialFragment)target;
                // No result data.
                initialFragment.getActivity().setResult(Activity.RESULT_OK, null);
                initialFragment.getActivity().finish();
                return;
            }
            case 7: {
                final LanguagesDialogFragment languagesDialogFragment = (LanguagesDialogFragment)target;
                // The dialog is dismissed first, then the settings activity starts the extra sound
                // download; mySettingsActivity must be non-null here.
                languagesDialogFragment.dismiss();
                languagesDialogFragment.mySettingsActivity.handleAction("ACTION_EXTRA_DOWNLOAD_SOUNDS");
                return;
            }
            case 8: {
                final MapFragment fragment = (MapFragment)target;
                // With no nearest results and no waypoints there is nothing to list, so
                // DelayedStartTask with code 19 runs on a new named thread instead. If either list
                // has entries, both lists go to the along-route dialog.
                if ((fragment.nearestPoiView.getCurrentNearestResults() == null || fragment.nearestPoiView.getCurrentNearestResults().isEmpty()) && (fragment.nearestPoiView.getWaypoints() == null || fragment.nearestPoiView.getWaypoints().isEmpty())) {
                    final DelayedStartTask runnable = new DelayedStartTask(fragment, 19);
                    new Thread(runnable, "MF MapFragment::showPoiCategoryDialog").start();
                }
                else {
                    final ArrayList<RealtimeNearestResult> currentNearestResults = fragment.nearestPoiView.getCurrentNearestResults();
                    final ArrayList<RealtimeNearestResult> waypoints = fragment.nearestPoiView.getWaypoints();
                    fragment.nearestPoiView.getIconPath();
                    final NearestPOIAlongRouteDialog nearestPOIAlongRouteDialog = new NearestPOIAlongRouteDialog(currentNearestResults, waypoints);
                    // The dialog's handler is a MultiTypeHandler bound to this fragment with code
                    // 25; it is set before show so it is in place when the dialog appears.
                    nearestPOIAlongRouteDialog.handler = new MultiTypeHandler(fragment, (byte) 25);
                    nearestPOIAlongRouteDialog.show(fragment.getChildFragmentManager(), "nearest_poi_along_route_dialog");
                }
                return;
            }
            case 9: {
                ((MaterialDatePicker)target).dismiss();
                return;
            }
            case 10: {
                final NavigatorPermissions navigatorPermissions = (NavigatorPermissions)target;
                boolean showRationale;
                // The rationale applies only on API 29 and above. It needs background location to
                // be ungranted and the system to say a rationale should
                // be shown.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && navigatorPermissions.checkSelfPermission("android.permission.ACCESS_BACKGROUND_LOCATION") != PackageManager.PERMISSION_GRANTED && navigatorPermissions.shouldShowRequestPermissionRationale("android.permission.ACCESS_BACKGROUND_LOCATION")) {
                    showRationale = b;
                }
                else {
                    showRationale = false;
                }
                final SharedPreferences sharedPreferences = PreferenceStore.getSharedPreferences(navigatorPermissions.getBaseContext());
                // the background location rationale is shown only once
                if (showRationale && sharedPreferences.getBoolean(navigatorPermissions.getString(R.string.cfg_app_background_location_permission_asked_for), false)) {
                    showRationale = false;
                }
                if (showRationale) {
                    // The asked-for flag is stored before the dialog is shown, so the rationale
                    // counts as shown even if the user dismisses the dialog.
                    sharedPreferences.edit().putBoolean(navigatorPermissions.getString(R.string.cfg_app_background_location_permission_asked_for), b).apply();
                    DialogUtils.createMessageDialog(navigatorPermissions, 0, R.string.text_background_location_permission_request, 0, new PermissionDialogListener(navigatorPermissions, (byte)2)).show();
                }
                else if (navigatorPermissions.checkSelfPermission("android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED && navigatorPermissions.checkSelfPermission("android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
                    // Neither coarse nor fine location is granted, so the permission set for mode
                    // 1 is requested with request code 112, and Android delivers the answer to the
                    // activity's permission result callback under that code.
                    navigatorPermissions.requestPermissions(NavigatorPermissions.getRequiredPermissions(navigatorPermissions, 1), 112);
                }
                else {
                    // At least one location permission is already held, so the remaining requests
                    // go through requestLocationPermissions.
                    navigatorPermissions.requestLocationPermissions();
                }
                return;
            }
            case 11: {
                final NearestFragment nearestFragment = (NearestFragment)target;
                nearestFragment.getListView();
                final int[] checkedPositions = ((SearchResultAdapter)nearestFragment.getListView().getAdapter()).getCheckedPositions();
                // At least one checked row is required; with none, or a null array, only a short
                // toast is shown.
                if (checkedPositions == null || checkedPositions.length <= 0) {
                    Toast.makeText(nearestFragment.getActivity(), nearestFragment.getText(R.string.nearest_nothing_selected), Toast.LENGTH_SHORT).show();
                    return;
                }
                nearestFragment.getListView();
                final SearchResultAdapter searchResultAdapter = (SearchResultAdapter)nearestFragment.getListView().getAdapter();
                // Positions are read again from the same adapter and drive both the show_on_map
                // action and the highlighting below.
                final int[] selectedPositions = searchResultAdapter.getCheckedPositions();
                if (selectedPositions != null && selectedPositions.length > 0) {
                    nearestFragment.search.nearestResultAction("show_on_map", selectedPositions);
                }
                // Every Link of each selected result is passed to highlightLink with false;
                // results whose links list is null are skipped.
                for (int j = 0; j < selectedPositions.length; ++j) {
                    final List links = ((SearchResultItem)searchResultAdapter.getItem(selectedPositions[j])).links;
                    if (links != null) {
                        for (int l = 0; l < links.size(); ++l) {
                            RtgNav.getInstance().highlightLink((Link)links.get(l), false);
                        }
                    }
                }
                // Where the map goes is decided only by the coordinates of nearest result 0. A
                // null value ends in a failure toast instead of a result.
                final KeyValueNode coordinates = nearestFragment.search.getNearestResultCoordinates(0);
                if (coordinates != null) {
                    final FragmentActivity activity = nearestFragment.getActivity();
                    // first, second and third hold latitude, longitude and zoom as Integers, and
                    // -1 marks a value that is not set.
                    final int latitude = (Integer)coordinates.first;
                    final int longitude = (Integer)coordinates.second;
                    final int zoom = (Integer)coordinates.third;
                    final String name = nearestFragment.getString(R.string.search_center);
                    final Intent intent = new Intent();
                    intent.putExtra(activity.getString(R.string.extra_action), "show_on_map");
                    // Position extras are added only when both values are set. For example,
                    // latitude 5 with longitude -1 leaves both out, and only action, zoom,
                    // elevation and name are sent.
                    if (longitude != -1 && latitude != -1) {
                        intent.putExtra(activity.getString(R.string.extra_lon), longitude);
                        intent.putExtra(activity.getString(R.string.extra_lat), latitude);
                    }
                    if (zoom != -1) {
                        intent.putExtra(activity.getString(R.string.extra_zoom), zoom);
                    }
                    intent.putExtra(activity.getString(R.string.extra_elevation), 0.0);
                    intent.putExtra(activity.getString(R.string.extra_name), name);
                    // Inside MapActivity the intent goes straight to onActivityResult with request
                    // code 3 and the map stays open. Any other host returns it as its result and
                    // finishes.
                    if (activity instanceof MapActivity) {
                        ((MapActivity)activity).onActivityResult(3, Activity.RESULT_OK, intent);
                        return;
                    }
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                }
                else {
                    Toast.makeText(nearestFragment.getActivity(), nearestFragment.getText(R.string.nearest_failed), Toast.LENGTH_SHORT).show();
                }
                return;
            }
            case 12: {
                ((NearestPOIAlongRouteView)((MultiCallbackAdapter)((ViewCallbackHolder)target).callback).target).performClick();
                return;
            }
            case 13: {
                final TextInputLayout passwordLayout = (TextInputLayout)target;
                final EditText passwordEdit = passwordLayout.getEditText();
                if (passwordEdit != null) {
                    // The caret position is read before the transformation swap and restored
                    // afterwards when it is not negative.
                    final int selectionEnd = passwordEdit.getSelectionEnd();
                    boolean masked;
                    // Toggles masking: text shown through a PasswordTransformationMethod becomes
                    // plain, and anything else becomes masked. The end icon is then refreshed to
                    // match.
                    if (passwordEdit != null && passwordEdit.getTransformationMethod() instanceof PasswordTransformationMethod) {
                        masked = b;
                    }
                    else {
                        masked = false;
                    }
                    if (masked) {
                        passwordEdit.setTransformationMethod(null);
                    }
                    else {
                        passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    if (selectionEnd >= 0) {
                        passwordEdit.setSelection(selectionEnd);
                    }
                    passwordLayout.refreshEndIconDrawableState();
                }
                return;
            }
            case 14: {
                ((RoutingPointsImportDialogFragment)target).dismiss();
                return;
            }
            case 15: {
                final ItemViewHolder itemViewHolder = (ItemViewHolder)target;
                // Sends the holder's current binding position to the adapter's listener;
                // RecyclerView reports NO_POSITION (-1) while the item is not bound to a position.
                itemViewHolder.adapter.listener.onItemClick(itemViewHolder.getBindingAdapterPosition());
                return;
            }
            case 16: {
                final ProductItemNode productItemNode = (ProductItemNode)target;
                final BuyFragmentGP buyFragmentGP = (BuyFragmentGP)productItemNode.fragment;
                final ProductOffer productOffer = (ProductOffer)productItemNode.item;
                final boolean g = productOffer.purchased;
                // Only an offer that is not yet purchased opens the buy dialog; a click on a
                // purchased offer is ignored.
                if (!g && !g) {
                    final String id = productOffer.id;
                    final String name = productOffer.name;
                    final String description = productOffer.description;
                    final String price = productOffer.price;
                    final BuyDialogFragment buyDialogFragment = new BuyDialogFragment();
                    final Bundle arguments = new Bundle();
                    // Cases 16 and 17 use the same key strings, including EXTRA_DESCRIPTIPTION as
                    // spelled, so a key changed here must also change in case 17.
                    arguments.putString("EXTRA_ID", id);
                    arguments.putString("EXTRA_NAME", name);
                    arguments.putBoolean("EXTRA_ITEM_PURCHASED", g);
                    arguments.putString("EXTRA_DESCRIPTIPTION", description);
                    arguments.putString("EXTRA_PRICE", price);
                    // Upgrade is always false for a single offer. EXTRA_ITEM_PURCHASED is always
                    // false too, because only unpurchased offers reach this point.
                    arguments.putBoolean("EXTRA_UPGRADE_AVAILABLE", false);
                    buyDialogFragment.setArguments(arguments);
                    final FragmentActivity activity = buyFragmentGP.getActivity();
                    // The dialog is shown only from an AppCompatActivity. Otherwise the click does
                    // nothing.
                    if (activity instanceof AppCompatActivity) {
                        buyDialogFragment.show(((AppCompatActivity)activity).getSupportFragmentManager(), "buyDialog");
                    }
                }
                return;
            }
            case 17: {
                final ProductItemNode productItemNode2 = (ProductItemNode)target;
                final BuyFragmentGP buyFragmentGP2 = (BuyFragmentGP)productItemNode2.fragment;
                final ProductGroup productGroup = (ProductGroup)productItemNode2.item;
                final boolean g2 = productGroup.purchased;
                // Same flow as case 16, but for a product group: prices are passed as short and
                // long pricing arrays, and no purchased or upgrade extras are set.
                if (!g2 && !g2) {
                    final String id2 = productGroup.id;
                    final String name2 = productGroup.name;
                    final String description2 = productGroup.description;
                    final String[] pricingShort = productGroup.pricingShort;
                    final String[] pricingLong = productGroup.pricingLong;
                    final BuyDialogFragment buyDialogFragment2 = new BuyDialogFragment();
                    final Bundle arguments2 = new Bundle();
                    arguments2.putString("EXTRA_ID", id2);
                    arguments2.putString("EXTRA_NAME", name2);
                    arguments2.putString("EXTRA_DESCRIPTIPTION", description2);
                    arguments2.putStringArray("EXTRA_PRICING_LIST_SHORT", pricingShort);
                    arguments2.putStringArray("EXTRA_PRICING_LIST_LONG", pricingLong);
                    buyDialogFragment2.setArguments(arguments2);
                    final FragmentActivity activity2 = buyFragmentGP2.getActivity();
                    if (activity2 instanceof AppCompatActivity) {
                        buyDialogFragment2.show(((AppCompatActivity)activity2).getSupportFragmentManager(), "buyDialog");
                    }
                }
                return;
            }
            case 18: {
                ((VehicleSetupFragment)target).applySelection();
                return;
            }
            default: {
                // A null activity, as for a fragment that is not attached, makes the click do
                // nothing. Otherwise the activity finishes with RESULT_OK and no data.
                final Activity activity = ((WhatsNewFragment)target).getActivity();
                if (activity != null) {
                    activity.setResult(Activity.RESULT_OK, null);
                    activity.finish();
                }
                return;
            }
        }
    }
}
