/*
 * Builds the root menu of the car app as a place-list navigation template with an optional
 * destination row, three fixed rows and a two-action strip. The loading flag swaps the whole menu
 * for a loading template. setLoading2 writes that flag and posts a follow-up task to the main
 * looper. The screen registers itself as its own lifecycle observer, and onResume uses that to
 * send a show-local-map command to the session every time the screen becomes active.
 */
package com.altevo.navigator.auto;

import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.car.app.CarContext;
import androidx.car.app.Screen;
import androidx.car.app.model.Action;
import androidx.car.app.model.ActionStrip;
import androidx.car.app.model.CarIcon;
import androidx.car.app.model.ItemList;
import androidx.car.app.model.Row;
import androidx.car.app.model.Template;
import androidx.car.app.navigation.model.PlaceListNavigationTemplate;
import androidx.core.graphics.drawable.IconCompat;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.altevo.navigator.R;
import com.altevo.navigator.RtgNav;
import com.altevo.navigator.map.MapModeButton;
import com.altevo.navigator.map.MapModeManager;
import com.altevo.navigator.vehiclesmanager.Vehicles;
import com.altevo.navigator.vehiclesmanager.VehiclesProfile;

import unnamed.DelayedStartTask;
import unnamed.MainScreenClickListener;

final public class MainScreen extends Screen implements DefaultLifecycleObserver
{
    /**
     * While true, onGetTemplate returns only a loading template with title and app icon, with no
     * list or action strip. It starts false, so the first render shows the full menu.
     */
    public boolean loading = false;
    
    public final NavigatorSession session;

    public MainScreen(CarContext carContext, NavigatorSession session)
    {
        super(carContext);
        // Registering itself is what makes onResume below run; without this line the lifecycle
        // callbacks would never be delivered.
        getLifecycle().addObserver(this);
        this.session = session;
    }

    /**
     * The flag is written at once on the calling thread. A task built with this screen and code 18
     * is then posted to the car context's main looper, so that task runs later on the main thread
     * rather than inside this call.
     */
    public void setLoading2(boolean loading)
    {
        this.loading = loading;
        Handler h = new Handler(getCarContext().getMainLooper());
        h.post(new DelayedStartTask(this, 18));
    }

    @NonNull
    @Override
    public Template onGetTemplate()
    {
        MapModeButton.getIconForMode(MapModeManager.getInstance().mode.ordinal() + 1);

        // The list and action strip are built only once loading is false.
        if (loading)
            return new PlaceListNavigationTemplate.Builder().setLoading(true).setHeaderAction(Action.APP_ICON).setTitle(getCarContext().getString(R.string.app_name)).build();

        ItemList.Builder b = new ItemList.Builder();

        // The destination row is added only when a destination is set, so the menu has three or
        // four rows. Its icon follows the vehicle type of the current vehicle profile.
        if (RtgNav.getInstance().hasDestination())
            b.addItem(new Row.Builder().setTitle(getCarContext().getString(R.string.action_where_to_title))
                            .setBrowsable(true)
                            .addText(RtgNav.getInstance().destinationName())
                            .setOnClickListener(new MainScreenClickListener(this, 2))
                            .setImage(new CarIcon.Builder(IconCompat.createWithResource(getCarContext(), Vehicles.getIconResource(VehiclesProfile.getInstance().vehicleType))).build())
                            .build());

        // Each row and each strip action gets its own listener built with a distinct code:
        // destination 2, these three rows 3, 4 and 5, and the two strip actions 0 and 1.
        b.addItem(new Row.Builder().setTitle(getCarContext().getString(R.string.shortcuts_group))
                        .setBrowsable(true)
                        .setOnClickListener(new MainScreenClickListener(this, 3))
                        .build())
                .addItem(new Row.Builder().setTitle(getCarContext().getString(R.string.routing_options_waypoints))
                        .setBrowsable(true)
                        .setOnClickListener(new MainScreenClickListener(this, 4))
                        .build())
                .addItem(new Row.Builder().setTitle(getCarContext().getString(R.string.menu_settings))
                        .setBrowsable(true)
                        .setOnClickListener(new MainScreenClickListener(this, 5))
                        .build());

        // The strip holds two icon-only actions, one with the dashboard icon and one with the
        // audio icon.
        ActionStrip strip = new ActionStrip.Builder()
                .addAction(new Action.Builder().setIcon(new CarIcon.Builder(IconCompat.createWithResource(getCarContext(), R.drawable.auto_dashboard)).build()).setOnClickListener(new MainScreenClickListener(this, 0)).build())
                .addAction(new Action.Builder().setIcon(new CarIcon.Builder(IconCompat.createWithResource(getCarContext(), R.drawable.auto_audio)).build()).setOnClickListener(new MainScreenClickListener(this, 1)).build())
                .build();

        return new PlaceListNavigationTemplate.Builder()
                .setHeaderAction(Action.APP_ICON)
                .setActionStrip(strip)
                .setTitle(getCarContext().getString(R.string.app_name))
                .setItemList(b.build()).build();
    }

    /**
     * A screen resumes again when a screen pushed over it is popped. The show-local-map command is
     * therefore sent on every return to this menu, not only the first time.
     */
    @Override
    public void onResume(@NonNull LifecycleOwner owner)
    {
        session.execute("ACTION_SHOW_LOCAL_MAP");
    }
}
