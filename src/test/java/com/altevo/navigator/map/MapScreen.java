package com.altevo.navigator.map;

import android.Manifest;
import android.content.Context;
import android.location.LocationManager;

import com.altevo.navigator.LibraryHelper;
import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;
import com.altevo.navigator.commands.CmdHandler;
import com.google.firebase.FirebaseApp;
import com.google.firebase.provider.FirebaseInitProvider;

import java.io.File;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The map screen as the finished init leaves it, built without the init thread (whose services outlive a test):
 * the engine core and engines up on an OSM data set, MapActivity resumed showing the (software) map, location allowed and the GPS on.
 */
public final class MapScreen {
    static ActivityController<MapActivity> controller;

    public static MapActivity open() {
        LibraryHelper.loadLibrary();
        NavigatorApplication app = NavigatorApplication.instance;
        // Android creates the manifest's providers as the process starts (Robolectric does not): Firebase among them
        if (FirebaseApp.getApps(app).isEmpty())
            Robolectric.setupContentProvider(FirebaseInitProvider.class, app.getPackageName() + ".firebaseinitprovider");
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        app.initRunning = true;
        app.setDataSet("earth_osm");
        // GL runs only on a device: the software map view, drawn through the engine's pixmap
        app.prefs.edit().putString(app.getString(R.string.cfg_renderer_type), "1").commit();
        File root = new File("target/map-test");
        new File(root, "data").mkdirs();
        app.getAppDataStore().rootDir = root;
        app.initializeCore("earth_osm");
        app.initEngines();
        // the engine and the navigation state live as long as the JVM: each test starts without a route or position
        app.routingEngine.stopNavigate();
        app.routingEngine.deleteAllRoutingPoints();
        app.routingEngine.resetPosition();
        app.routingEngine.lastX = app.routingEngine.lastY = Integer.MAX_VALUE;
        controller = Robolectric.buildActivity(MapActivity.class).setup();
        MapActivity activity = controller.get();
        app.initRunning = false;
        app.applicationReady = true;
        app.initLoggers();
        // the command handler init makes for the remote-command server (not started here)
        app.cmdHandler = new CmdHandler();
        // resumed once the app is ready, as after the start screens: the map listens to the engine
        controller.pause().resume();
        Shadows.shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        MapActivity.fragmentsManager.showScreen("MAP");
        ShadowLooper.idleMainLooper();
        return activity;
    }
}
