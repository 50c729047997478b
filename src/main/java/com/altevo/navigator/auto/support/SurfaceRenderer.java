/*
 * Builds the map drawing surface for a car session and ties it to the session lifecycle. The
 * application's renderer setting picks either an OpenGL surface or a MapView. On create, that
 * surface becomes the car surface callback. On destroy, this renderer removes itself from the
 * shared mode manager's listeners. In between, each map mode change resets azimuth and stops the
 * map. Settings updates reapply the colour scheme.
 */
package com.altevo.navigator.auto.support;

import android.preference.PreferenceManager;

import androidx.car.app.AppManager;
import androidx.car.app.CarContext;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.map.IMap;
import com.altevo.navigator.map.IMapView;
import com.altevo.navigator.map.MapModeManager;
import com.altevo.navigator.map.MapView;
import com.altevo.navigator.map.gles.GLESSurfaceAuto;

import unnamed.PreferencesManager;
import unnamed.TaggedDispatcher;

public final class SurfaceRenderer implements DefaultLifecycleObserver, MapModeManager.ModeChangedListener {
    public final CarContext carContext;
    public final SurfaceListenerAuto surfaceView;
    public final IMapView mapView;
    public final Listener listener;
    public final NavigatorApplication application;

    public interface Listener {
        void onAction(String action);
    }

    public SurfaceRenderer(final CarContext carContext, final Lifecycle lifecycle, final Listener listener) {
        this.carContext = carContext;
        this.listener = listener;
        application = NavigatorApplication.instance;
        MapModeManager.getInstance().addModeChangedListener(this);

        // Both branches must yield an object that also implements IMap, or the cast below fails
        // with ClassCastException.
        if (application.isOpenGlRenderer()) {
            surfaceView = new GLESSurfaceAuto(carContext);
        } else {
            surfaceView = new MapView(application.getBaseContext(), null);
        }
        mapView = ((IMap) surfaceView).getMap();
        surfaceView.setOnMapReadyListener(new TaggedDispatcher(this, 29));
        // Registered last because addObserver replays onCreate at once if the lifecycle has
        // already reached CREATED, so surfaceView must already be set.
        lifecycle.addObserver(this);
    }

    @Override
    public void onModeChanged(MapModeManager.Mode mode) {
        // Only MODE_ROTATE keeps its current azimuth; any other mode resets it to 0.
        switch (mode) {
            case MODE_ROTATE: break;
            default: mapView.setAzimuth(0); break;
        }
        mapView.stop();

        // Only MODE_CENTER_OFF asks the listener to redraw the screen.
        if(mode.equals(MapModeManager.Mode.MODE_CENTER_OFF))
            listener.onAction("ACTION_INVALIDATE_SCREEN");
    }


    public void releaseMap() {
        MapModeManager.getInstance().toggleCenter();

        mapView.getView();
        mapView.refresh();
        mapView.getView();
    }

    public void updateSettings(boolean useDayNightMode) {
        PreferencesManager settings = NavigatorApplication.instance.settingsHandler;
        // With no settings handler the colour scheme is left as is, but the map is still stopped.
        if (settings != null)
            settings.applyColorScheme(PreferenceManager.getDefaultSharedPreferences(carContext), useDayNightMode);
        mapView.stop();
    }

    @Override
    public void onCreate(LifecycleOwner owner) {
        carContext
                .getCarService(AppManager.class)
                .setSurfaceCallback(surfaceView);
    }

    @Override
    public void onPause(LifecycleOwner owner) {
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        // the mode manager outlives the car session: its listener goes with the session
        MapModeManager manager = MapModeManager.getInstance();
        // Removal holds the manager's own lock, not a lock owned by this renderer.
        synchronized (manager.lock) {
            manager.listeners.remove(this);
        }
    }
}
