/*
 * Shows a route preview for the current destination, driven by the three states of routeReady:
 * loading, a list of alternative routes, or a failure message. Routes are read from the static
 * RouteCalculator.routes array on each render, one tinted row per non-null entry, and a navigate
 * action is offered. A back callback registered in onCreate stops a running computation, calls
 * setNoRouteChosen and pops the screen. The title field lets one render show a custom header
 * before falling back to the destination name.
 */
package com.altevo.navigator.auto;

import android.text.SpannableString;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.car.app.CarContext;
import androidx.car.app.Screen;
import androidx.car.app.model.Action;
import androidx.car.app.model.CarColor;
import androidx.car.app.model.CarIcon;
import androidx.car.app.model.DurationSpan;
import androidx.car.app.model.ItemList;
import androidx.car.app.model.Row;
import androidx.car.app.model.Template;
import androidx.car.app.navigation.model.RoutePreviewNavigationTemplate;
import androidx.core.graphics.drawable.IconCompat;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.altevo.navigator.Core;
import com.altevo.navigator.R;
import com.altevo.navigator.RtgNav;
import com.altevo.navigator.auto.support.ScreenExecutable;
import com.altevo.navigator.navigation.NavigationStatus;
import com.altevo.navigator.utils.RouteCalculator;

import unnamed.ScreenClickListener;

public class RoutePreviewScreen extends Screen implements DefaultLifecycleObserver
{
    /**
     * Set by the back handler while a route is still being computed; this class only writes it.
     */
    public boolean stopRequested;
    public OnBackPressedCallback backCallback;

    public RoutePreviewScreen(@NonNull CarContext carContext)
    {
        super(carContext);
    }

    public Listener pendingCallback;

    public void setPendingCallback(Listener callback)
    {
        pendingCallback = callback;
    }
    public int routeIndex;

    /**
     * Adds no members of its own; a Listener is a ScreenExecutable that can be stored through
     * setPendingCallback.
     */
    public interface Listener extends ScreenExecutable
    {
    }

    /**
     * Three states: null renders a loading template, TRUE renders the route list with a navigate
     * action, and FALSE renders the download-failure message.
     */
    public Boolean routeReady;

    /**
     * A one-shot header override: onGetTemplate uses it once and then clears it, so the next
     * render shows the destination name.
     */
    public String title;

    @Override
    public void onCreate(@NonNull LifecycleOwner owner)
    {
        // The null check stops a repeated onCreate from registering a second back callback.
        if (backCallback == null)
        {
            backCallback = new OnBackPressedCallback(true /* enabled by default */)
            {
                @Override
                public void handleOnBackPressed()
                {
                    // stop the route computation if it is still running
                    if ((NavigationStatus.status == NavigationStatus.Status.EComputingRoute) || (routeReady == null))
                    {
                        // Cancelling happens when the navigation status says a route is being
                        // computed, and also when no result has arrived yet (routeReady null). It
                        // raises breakProgress on the RtgNav instance as well as the local flag.
                        stopRequested = true;
                        RtgNav.getInstance().breakProgress = true;
                    }

                    // Runs on every back press, whether or not a computation was cancelled, so
                    // setNoRouteChosen is always called before the screen is popped.
                    RouteCalculator.setNoRouteChosen(getCarContext());

                    getScreenManager().pop();
                }
            };

            // Passing this screen as the lifecycle owner ties the callback to it. The callback
            // only handles back while the screen is at least started, and the dispatcher drops it
            // when the screen is destroyed.
            getCarContext().getOnBackPressedDispatcher().addCallback(this, backCallback);
        }
    }

    @NonNull
    @Override
    public Template onGetTemplate()
    {
        RoutePreviewNavigationTemplate.Builder b = new RoutePreviewNavigationTemplate.Builder();
        b.setHeaderAction(Action.BACK);
        b.setTitle(title != null ? title : RtgNav.getInstance().destinationName());
        title = null;

        if (routeReady == null)
            b.setLoading(true);
        else if (routeReady)
        {
            b.setLoading(false);

            // The count is read once; a null array gives zero and so an empty route list rather
            // than a failure.
            int routes = RouteCalculator.routes != null ? RouteCalculator.routes.length : 0;

            ItemList.Builder lb = new ItemList.Builder();
            // Set even when there are no routes; the listener receives the index of the selected
            // row.
            lb.setOnSelectedListener(new RoutePreviewSelectionListener(this));

            for (int i = 0; i < routes; i++)
            {
                RouteCalculator.RouteInfo route = null;

                // The array is read again on each pass. If it was replaced by a shorter one in the
                // meantime, out-of-range indices give null, and null entries add no row.
                if ((RouteCalculator.routes != null) && (i < RouteCalculator.routes.length))
                    route = RouteCalculator.routes[i];

                Row.Builder routeBuilder = new Row.Builder();

                if (route != null)
                {
                    // the first two characters are replaced by the duration span
                    SpannableString durationText = new SpannableString("   " + (char) 183 + " " + Core.formatValue(route.time, 1, 4, 3) + " ");
                    // The span covers indices 0 and 1, so the third leading space stays as a gap
                    // before the separator character. The duration passed in is route.length.
                    durationText.setSpan(DurationSpan.create(route.length), 0, 2, 0);
                    routeBuilder.setTitle(durationText);

                    CarIcon.Builder ib = new CarIcon.Builder(IconCompat.createWithResource(getCarContext(), R.drawable.auto_route));
                    int color = route.color;

                    // The same route colour is used for both the light and the dark variant, so
                    // the tint does not change with the host's theme.
                    ib.setTint(CarColor.createCustom(color, color));
                    routeBuilder.setImage(ib.build());

                    lb.addItem(routeBuilder.build());
                }
            }

            b.setItemList(lb.build());

            // The navigate action uses code 7; a non-loading route preview needs a navigate action
            // whenever it shows an item list.
            b.setNavigateAction(new Action.Builder()
                    .setTitle(getCarContext().getString(R.string.action_navigate))
                    .setOnClickListener(new RoutingActionListener(this, 7))
                    .build());
        }
        else
        {
            // Even on failure the template gets an item list, here empty with the failure message.
            // It also gets a navigate action titled Back with ScreenClickListener code 2, since a
            // non-loading route preview needs both.
            b.setLoading(false);
            b.setItemList(new ItemList.Builder().setNoItemsMessage(getCarContext().getString(R.string.dialog_download_failure)).build());
            b.setNavigateAction(new Action.Builder().setTitle("Back").setOnClickListener(new ScreenClickListener(this, 2)).build());
        }

        return b.build();
    }
}
