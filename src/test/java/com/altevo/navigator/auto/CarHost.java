package com.altevo.navigator.auto;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import androidx.car.app.HandshakeInfo;
import androidx.car.app.ScreenManager;
import androidx.car.app.testing.TestCarContext;
import androidx.car.app.versioning.CarAppApiLevels;
import androidx.lifecycle.Lifecycle;

import com.altevo.navigator.Core;
import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;
import com.altevo.navigator.RtgNav;
import com.altevo.navigator.auto.support.NavigationService;
import com.altevo.navigator.map.Map;
import com.altevo.navigator.navigation.NavigationStatus;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import unnamed.NavigatorStorage;
import unnamed.StorageLocator;

/**
 * The car host's side for the car tests: the phone app is ready (data root, data set, engine core and
 * engines up, as the init thread leaves them; 2D map renderer; or nothing at a first start), the host binds NavigatorCarAppService, creates its
 * session on a TestCarContext after the handshake, NavigationService answers the session's bind,
 * and the session is moved to resumed (as start/CarStart does).
 */
final class CarHost {
    final TestCarContext carContext;
    final NavigatorSession session;
    final NavigationService service;

    CarHost(Intent intent) {
        this(intent, true);
    }

    /** ready false: the phone app's init thread is still running (it publishes its stages to the session). */
    CarHost(Intent intent, boolean ready) {
        this(intent, ready, false);
    }

    /** A new install: nothing set up, the session's constructor starts the init thread, as on a car that runs the app itself. */
    static CarHost firstStart() {
        return new CarHost(new Intent(Intent.ACTION_MAIN), false, true);
    }

    private CarHost(Intent intent, boolean ready, boolean firstStart) {
        Application app = RuntimeEnvironment.getApplication();
        if (!firstStart) prepare(app, ready);

        service = Robolectric.buildService(NavigationService.class).create().get();
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, NavigationService.class), service.onBind(null));
        session = (NavigatorSession) Robolectric.setupService(NavigatorCarAppService.class).onCreateSession();
        // the screens the session makes in its constructor keep the session's own CarContext: the host attaches it
        try {
            java.lang.reflect.Method attach = androidx.car.app.CarContext.class.getDeclaredMethod("attachBaseContext",
                    android.content.Context.class, android.content.res.Configuration.class);
            attach.setAccessible(true);
            attach.invoke(session.getCarContext(), app, app.getResources().getConfiguration());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        carContext = TestCarContext.createCarContext(app);
        carContext.updateHandshakeInfo(new HandshakeInfo("com.example.host", CarAppApiLevels.getLatest()));
        // as the host's app binder does: the session's lifecycle is the car context's, created, first screen pushed, resumed
        session.setCarContextInternal(carContext);
        session.setLifecycleRegistryInternal(carContext.getLifecycleOwner().getRegistry());
        carContext.getLifecycleOwner().getRegistry().setCurrentState(Lifecycle.State.CREATED);
        screens().push(session.onCreateScreen(intent));
        carContext.getLifecycleOwner().getRegistry().setCurrentState(Lifecycle.State.RESUMED);
        idle();
    }

    CarHost() {
        this(new Intent(Intent.ACTION_MAIN));
    }

    /** The phone app as the init thread leaves it (ready) or while it still runs. */
    private static void prepare(Application app, boolean ready) {
        NavigatorApplication navigator = NavigatorApplication.getInstance();
        navigator.prefs.edit().putString(app.getString(R.string.cfg_renderer_type), "1").commit();
        // the data root as the init thread sets it on a new install: the first storage, base data extracted
        NavigatorStorage storage = navigator.getAppDataStore();
        storage.setRootDirectory(StorageLocator.getEntries().get(0).file);
        storage.extractBaseData(app, app.getResources(), false);
        Core.initialize(storage.rootDir.getAbsolutePath(), "device", "earth_osm", "", 0, false, false, false, "en");
        Map.getInstance().jniInit();
        navigator.initEngines();
        navigator.initLoggers();
        // the engine stand-in lives as long as the test JVM: no destination left from another test
        RtgNav.getInstance().deleteAllRoutingPoints();
        if (ready) navigator.setDataSet("earth_osm");
        navigator.applicationReady = ready;
        navigator.initRunning = !ready;
    }

    ScreenManager screens() {
        return carContext.getCarService(ScreenManager.class);
    }

    /** Guidance to a set destination, started as the car's navigate action starts it; waits until the engine guides. */
    void startGuidance() throws InterruptedException {
        RtgNav.getInstance().setPoint(1, 52000000, "Prague", false, 180000000, -1);
        session.execute("ACTION_NAVIGATE_IMMEDIATELY");
        for (int i = 0; i < 300 && !NavigationStatus.isNavigating(false); i++) {
            Thread.sleep(100);
            idle();
        }
        assertTrue(NavigationStatus.isNavigating(false));
    }

    static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long millis) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }
}
