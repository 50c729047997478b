/*
 * Builds the tools menu dialog from a layout and connects its buttons to the host activity. Flavor
 * configuration and billing state decide whether the buy-map, premium, HUD and traffic buttons are
 * shown. onAttach stores the host as listener, onCreateDialog casts it to MapActivity to get the
 * shared click listener, and onDetach clears it, so the dialog must be created while the fragment
 * is attached. The map-manager button instead gets a MapManagerClickListener that holds this
 * fragment, the download and delete buttons and the screen orientation. The open and close
 * animations are loaded each time the dialog is created.
 */
package com.altevo.navigator.map;

import android.app.Dialog;
import com.altevo.navigator.navigation.SimulateRoute;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;
import com.altevo.navigator.mapmanager.DownloadFragment;

import java.util.ArrayList;

import unnamed.FlavorConfig;
import unnamed.MapManagerClickListener;
import com.altevo.navigator.billing.Discounts;
import com.altevo.navigator.ProVersion;

/**
 * Tools dialog. The host activity must implement ToolsDlgListener and is also cast to
 * MapActivity for click handling.
 */
public class ToolsDlg extends DialogFragment {

    /** What the host activity implements to take the tools dialog */
    public interface ToolsDlgListener {
    }

    public Animation openAnimation;
    public Animation closeAnimation;

    public ToolsDlgListener listener;

    public Boolean active = false;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog that super creates is discarded; an AlertDialog built around the inflated
        // layout is returned instead.
        super.onCreateDialog(savedInstanceState);

        LayoutInflater inflater = requireActivity().getLayoutInflater();

        // Inflated with no parent because the AlertDialog supplies the container through setView.
        View view = inflater.inflate(R.layout.dialog_tools, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);

        Dialog alert = builder.create();

        Window window = alert.getWindow();
        // A transparent window background leaves only the layout's own drawing visible.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        int orientation = getResources().getConfiguration().orientation;
        // Every button in this list gets the shared click listener.
        ArrayList buttons = new ArrayList();
        AppCompatButton btnCalculateRoute = (AppCompatButton) view.findViewById(R.id.tools_calculate_route);
        buttons.add(btnCalculateRoute);
        AppCompatButton btnSimulate = (AppCompatButton) view.findViewById(R.id.tools_simulate_route);
        buttons.add(btnSimulate);
        AppCompatButton btnShowGPSInfo = (AppCompatButton) view.findViewById(R.id.tools_gps_info);
        buttons.add(btnShowGPSInfo);
        AppCompatButton btnDisabledLinkList = (AppCompatButton) view.findViewById(R.id.tools_disabled_links);
        buttons.add(btnDisabledLinkList);
        AppCompatButton btnShowTrip = (AppCompatButton) view.findViewById(R.id.tools_odometer);
        buttons.add(btnShowTrip);
        AppCompatButton btnPremium = (AppCompatButton) view.findViewById(R.id.tools_premium);
        buttons.add(btnPremium);
        AppCompatButton btnOtis = (AppCompatButton) view.findViewById(R.id.tools_otis);
        buttons.add(btnOtis);
        AppCompatButton btnHud = (AppCompatButton) view.findViewById(R.id.tools_hud);
        buttons.add(btnHud);
        View imgPromo = view.findViewById(R.id.promo_badge);
        // The promo badge is visible only while Discounts reports an active promotion.
        imgPromo.setVisibility(Discounts.isPromoActive() ? View.VISIBLE : View.GONE);

        // The "map_purchases" flag defaults to true, so buy-map logic runs unless the flavor turns
        // it off.
        if (FlavorConfig.getBoolean(getContext(), "map_purchases", true)) {
            // Buy-map starts as shown for an app that is not paid and is hidden when billing is
            // not supported.
            boolean showBuyMap = !FlavorConfig.isPaidApp(getContext());
            if (!NavigatorApplication.instance.getBillingHelper().isSupported()) {
                showBuyMap = false;
            }
            // when map purchase is not offered otherwise, app type 2 still offers it until all continents are owned
            if ((!showBuyMap && FlavorConfig.getAppType(getContext()) == 2)
                    ? NavigatorApplication.instance.getBillingHelper().getPurchasedItems().size() != ProVersion.Continent.values().length
                    : showBuyMap) {
                AppCompatButton btnBuyMap = view.findViewById(R.id.tools_buy_map);
                btnBuyMap.setVisibility(View.VISIBLE);
                buttons.add(btnBuyMap);
                // The upgrade icon is added only when the flavor offers data purchases and
                // DownloadFragment reports that an upgrade should be offered.
                if (FlavorConfig.isOfferBuyTtData(getContext()) && DownloadFragment.shouldOfferUpgrade()) {
                    // In landscape the upgrade icon goes to the left of the
                    // label. Otherwise it goes above it.
                    if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        btnBuyMap.setCompoundDrawablesWithIntrinsicBounds(getContext().getDrawable(R.drawable.ic_map_new_upgrade_36dp), null, null, null);
                    } else {
                        btnBuyMap.setCompoundDrawablesWithIntrinsicBounds(null, getContext().getDrawable(R.drawable.ic_map_new_upgrade_36dp), null, null);
                    }
                }
            }
        }
        // The buy-map button is in the list only when it was made visible above, so a hidden one
        // gets no listener.
        int buttonCnt = buttons.size();
        int i = 0;
        // All buttons share the map activity's click listener. This throws ClassCastException if the
        // host is not a MapActivity.
        while (i < buttonCnt) {
            View buttonView = (AppCompatButton) buttons.get(i);
            View.OnClickListener toolsClickListener = ((MapActivity) listener).getClickListener();
            buttonView.setOnClickListener(toolsClickListener);
            i++;
        }
        // The download and delete buttons go in their own list, which is also passed to
        // MapManagerClickListener.
        ArrayList arrayMapList = new ArrayList();
        arrayMapList.add((Button) view.findViewById(R.id.tools_download_map));
        arrayMapList.add((Button) view.findViewById(R.id.tools_delete_map));
        buttonCnt = arrayMapList.size();
        int k = 0;
        while (k < buttonCnt) {
            View buttonMap = (Button) arrayMapList.get(k);
            View.OnClickListener toolsClickListener = ((MapActivity) listener).getClickListener();
            buttonMap.setOnClickListener(toolsClickListener);

            k++;
        }

        // HUD is offered when bought or when premium features are on sale.
        if (!NavigatorApplication.instance.getBillingHelper().isPurchased(getContext(), "navigator_premium_hud") && !FlavorConfig.isOfferBuyPremiumFeatures(getContext())) {
            // The button takes no space.
            view.findViewById(R.id.tools_hud).setVisibility(View.GONE);
        }
        if (!NavigatorApplication.instance.getBillingHelper().isSupported() || FlavorConfig.isPaidApp(getContext())) {
            // The button keeps its space in the layout.
            view.findViewById(R.id.tools_premium).setVisibility(View.INVISIBLE);
        }
        // The "hd_traffic" flag defaults to true; turning it off removes the traffic button from
        // the layout.
        if (!FlavorConfig.getBoolean(getContext(), "hd_traffic", true)) {
            view.findViewById(R.id.tools_otis).setVisibility(View.GONE);
        }

        int strResourceSimulation = R.string.menu_sim_rtg;
        // The label shows the simulation state when the dialog is built and is not updated while
        // the dialog stays open.
        if (SimulateRoute.getInstance().isRunning()) {
            strResourceSimulation = R.string.menu_sim_off;

        }

        btnSimulate.setText(strResourceSimulation);

        closeAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.button_close);
        openAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.button_open);

        Button btnMapManager = (Button) view.findViewById(R.id.tools_map_manager);
        // The map-manager button is the only one here that does not use the activity's shared
        // listener.
        btnMapManager.setOnClickListener(new MapManagerClickListener(this, arrayMapList, orientation));
        return alert;
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);

        // Fails fast with a descriptive message when the host does not implement
        // ToolsDlgListener.
        try {
            this.listener = (ToolsDlgListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement ToolsDlgListener");
        }
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        // After detach, listener is null, so a dialog created afterwards would fail when it calls
        // getClickListener on it.
        this.listener = null;
    }

}
