package com.altevo.navigator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import androidx.preference.ListPreference;

import com.altevo.navigator.map.MapActivity;
import com.altevo.utils.billing.purchases.PurchasableItem;
import com.altevo.utils.billing.purchases.PurchasedItem;
import com.altevo.navigator.preferences.InitialSetupFragment;
import com.altevo.navigator.start.AppStart;
import com.altevo.navigator.support_utility.SupportActivity;
import com.altevo.navigator.vehiclesmanager.NavigatorInitialVehicleSetupActivity;
import com.altevo.navigator.vehiclesmanager.VehiclesProfile;
import com.altevo.navigator.whatsnew.NavigatorWhatsNew;
import com.google.firebase.provider.FirebaseInitProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import unnamed.NavigatorStorage;
import unnamed.StartupListener;
import unnamed.StartupStage;
import unnamed.VehicleType;

/**
 * The start chain: NavigatorApplication -> MapActivity -> InitThread stage by stage -> the
 * first screen; the stages a fresh install meets; a second launch; exit.
 */
@RunWith(RobolectricTestRunner.class)
public class StartChainTest {

    /** Records the stages and answers the waiting ones the way the user would */
    static final class User implements StartupListener {
        final NavigatorApplication app;
        final List<StartupStage> stages = Collections.synchronizedList(new ArrayList<>());

        User(NavigatorApplication app) {
            this.app = app;
        }

        @Override
        public void onStage(StartupStage stage) {
            stages.add(stage);
            switch (stage) {
                case DATA_SELECTOR:
                    app.setDataSet("earth_osm");
                    app.continueInit(stage);
                    break;
                case APP_ROOT:
                case OSM_WARNING:
                case INITIAL_SETUP:
                case WHATS_NEW:
                case ACQUIRE_CONTACT_INFO:
                case PERMISSIONS:
                    app.continueInit(stage);
                    break;
                default:
                    break;
            }
        }
    }

    private NavigatorApplication app() {
        return (NavigatorApplication) RuntimeEnvironment.getApplication();
    }

    /** The data directory the init thread chooses on this device, with a map and two voices in it */
    private File dataWithMaps(NavigatorApplication app) throws Exception {
        File data = new File(new File(app.getFilesDir(), "navigator"), "data");
        data.mkdirs();
        for (String name : new String[]{"earth_osm_1.mca", "cz_osm_2.mca", "sound_cs.mca", "sounds_en.zip"}) {
            new File(data, name).createNewFile();
        }
        return data;
    }

    /** Runs the main thread for one frame */
    private static void frame() {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    private void waitFor(NavigatorApplication app, StartupStage stage) throws Exception {
        for (int i = 0; i < 300 && app.pendingInitState != stage; i++) {
            frame();
            Thread.sleep(20);
        }
        assertEquals(stage, app.pendingInitState);
    }

    private void waitUntilDone(NavigatorApplication app) throws Exception {
        for (int i = 0; i < 500 && (app.initThread == null || app.initThread.isAlive()); i++) {
            frame();
            Thread.sleep(20);
        }
        assertFalse(app.initThread.isAlive());
    }

    /** The GL map renders frame after frame while it shows: frames run only when a test moves the clock */
    @Before
    public void pauseFrames() {
        ShadowChoreographer.setPaused(true);
        // each test is a new process: no screens kept from the last one
        MapActivity.fragmentsManager = null;
    }

    @After
    public void stopInit() {
        app().interruptInitThread();
    }

    @Test
    public void stagesOfAFreshInstallRunInOrderToTheEnd() throws Exception {
        NavigatorApplication app = app();
        dataWithMaps(app);
        // the engine lives as long as the JVM: as on a fresh install, it has no voice set
        LibraryHelper.loadLibrary();
        Core.setPropertyString(app.getString(R.string.cfg_app_navigation_voice), "");
        Shadows.shadowOf(app).grantPermissions(NavigatorPermissions.getRequiredPermissions(app, 3));
        User user = new User(app);
        app.addInitListener(user);
        app.startInitialization();
        waitUntilDone(app);

        assertEquals(Arrays.asList(StartupStage.APP_ROOT, StartupStage.EXTRACT_START, StartupStage.EXTRACT_FINISHED,
                StartupStage.CHECK_BASE_DATA_START, StartupStage.CHECK_BASE_DATA_FINISHED, StartupStage.DATA_SELECTOR,
                StartupStage.OSM_WARNING, StartupStage.INITIAL_SETUP, StartupStage.ACQUIRE_CONTACT_INFO, StartupStage.CORE_START, StartupStage.CORE_FINISHED,
                StartupStage.SERVICES_START, StartupStage.SERVICES_FINISHED, StartupStage.INIT_FINALIZE,
                StartupStage.INIT_COMPLETE), user.stages);
        assertTrue(app.applicationReady);
        // the base data came from R.raw.data
        assertTrue(app.getAppDataStore().hasValidAtlas());
        // init made the sounds player and picked the voice of the app's language
        assertTrue(app.soundsPlayer != null);
        assertEquals("sound_en", app.prefs.getString(app.getString(R.string.cfg_app_navigation_voice), null));
    }

    @Test
    public void withoutMapDataInitWaitsAtNoDataAndAnInterruptEndsIt() throws Exception {
        NavigatorApplication app = app();
        User user = new User(app);
        app.addInitListener(user);
        app.startInitialization();
        waitFor(app, StartupStage.NO_DATA);

        app.interruptInitThread();
        waitUntilDone(app);
        assertFalse(app.applicationReady);
        assertFalse(app.initRunning);
    }

    @Test
    public void anExpiredTrialWithoutRegistrationRequiresTheContact() throws Exception {
        NavigatorApplication app = app();
        app.setDemoMode(NavigatorApplication.DemoMode.EXPIRED_NO_REGISTRATION_DEMO);
        User user = new User(app);
        app.addInitListener(user);
        app.startInitialization();
        waitFor(app, StartupStage.REQUIRE_CONTACT_INFO);

        assertFalse(user.stages.contains(StartupStage.ACQUIRE_CONTACT_INFO));
    }

    @Test
    public void aStartThatCrashedBeforeAsksForTheArchiveCheck() throws Exception {
        NavigatorApplication app = app();
        dataWithMaps(app);
        new File(new File(app.getFilesDir(), "navigator"), "navigator.lock").createNewFile();
        User user = new User(app);
        app.addInitListener(user);
        app.startInitialization();
        waitFor(app, StartupStage.CHECK_MCAS);

        assertTrue(user.stages.indexOf(StartupStage.CRASH_DETECTED) < user.stages.indexOf(StartupStage.CHECK_MCAS));
        assertFalse(user.stages.contains(StartupStage.CORE_FINISHED));
    }

    /** Opens the screen the launched activity started for a result, lets the user act on it, hands its result back */
    private static void answer(MapActivity map, Class<? extends Activity> screen, java.util.function.Consumer<Activity> user) {
        ShadowActivity.IntentForResult started = Shadows.shadowOf(map).getNextStartedActivityForResult();
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(screen, started.intent).setup().get();
        frame();
        user.accept(activity);
        assertTrue(activity.isFinishing());
        Shadows.shadowOf(map).receiveResult(started.intent, Shadows.shadowOf(activity).getResultCode(),
                Shadows.shadowOf(activity).getResultIntent());
    }

    @Test
    public void aNewUserGoesThroughTheFirstRunScreensOnceAndGetsTheVehicleChosen() throws Exception {
        NavigatorApplication app = app();
        dataWithMaps(app);
        Shadows.shadowOf(app).grantPermissions(NavigatorPermissions.getRequiredPermissions(app, 3));
        MapActivity map = Robolectric.buildActivity(MapActivity.class).setup().get();
        waitFor(app, StartupStage.DATA_SELECTOR);
        frame();
        assertEquals("SELECT", MapActivity.fragmentsManager.getVisibleScreen());
        // the base data check's progress dialog closed as the check finished: nothing covers the choice
        assertFalse(ShadowDialog.getShownDialogs().isEmpty());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) assertFalse(dialog.isShowing());

        app.setDataSet("earth_osm");
        app.wakeInitThread();
        waitFor(app, StartupStage.OSM_WARNING);
        app.wakeInitThread();
        waitFor(app, StartupStage.INITIAL_SETUP);
        frame();
        answer(map, NavigatorInitialSetup.class, setup -> {
            ListPreference vehicle = ((InitialSetupFragment) ((NavigatorInitialSetup) setup).getSupportFragmentManager()
                    .findFragmentById(R.id.settings)).findPreference(setup.getString(R.string.pref_vehicle_profiles_header));
            if (vehicle.callChangeListener("TRUCK")) vehicle.setValue("TRUCK");
            setup.findViewById(R.id.buttonContinue).performClick();
        });
        waitFor(app, StartupStage.ACQUIRE_CONTACT_INFO);
        frame();
        answer(map, NavigatorAcquireContactInfo.class, contact -> contact.findViewById(R.id.skipButton).performClick());
        waitFor(app, StartupStage.CREATE_FIRST_VEHICLE);
        frame();
        answer(map, NavigatorInitialVehicleSetupActivity.class, vehicles -> vehicles.findViewById(R.id.okButton).performClick());
        waitUntilDone(app);
        frame();
        assertEquals("MENU", MapActivity.fragmentsManager.getVisibleScreen());
        // the vehicle picked in the initial setup is the active one
        assertEquals(VehicleType.EVtTruck, VehicleType.fromCode(VehiclesProfile.getInstance().getActiveProfileVehicleType()));

        // the next start reads what the first-run screens stored: none of them again
        NavigatorStorage storage = app.getAppDataStore();
        storage.firstRunState = 1;
        storage.contactInfoState = 1;
        assertEquals(2, storage.getFirstRunState(app));
        assertEquals(2, storage.getContactInfoState(app));
        // nor what's new: a first run has nothing new, the version installed counts as seen
        storage.whatsNewState = 1;
        assertEquals(2, storage.getWhatsNewState(app));
    }

    @Test
    public void anUpdateShowsWhatsNewUntilTheUserHasSeenIt() throws Exception {
        NavigatorApplication app = app();
        dataWithMaps(app);
        app.setDataSet("earth_osm");
        app.prefs.edit().putBoolean(app.getString(R.string.cfg_app_first_run_setup_passed), true)
                .putBoolean(app.getString(R.string.osm_warning_disabled), false)
                .putString(app.getString(R.string.cfg_app_whats_new_page_confirmed_version), "0.9.0").apply();
        MapActivity map = Robolectric.buildActivity(MapActivity.class).setup().get();
        waitFor(app, StartupStage.WHATS_NEW);
        frame();
        answer(map, NavigatorWhatsNew.class, whatsNew -> whatsNew.findViewById(R.id.btn_dismiss).performClick());
        waitFor(app, StartupStage.ACQUIRE_CONTACT_INFO);

        // the next start does not show it again
        NavigatorStorage storage = app.getAppDataStore();
        storage.whatsNewState = 1;
        assertEquals(2, storage.getWhatsNewState(app));
    }

    @Test
    public void theStartCommandShowsTheScreenThatInitWaitsOn() throws Exception {
        NavigatorApplication app = app();
        Robolectric.buildActivity(MapActivity.class).setup();
        AppStart.runWhileInitWorks(app);
        assertEquals(StartupStage.DATA_SELECTOR, app.pendingInitState);
        assertEquals("SELECT", MapActivity.fragmentsManager.getVisibleScreen());
    }

    @Test
    public void theLauncherListsTheMapFirstAndTheSupportToolOnItsOwn() throws Exception {
        NavigatorApplication app = app();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<String> entries = new ArrayList<>();
        for (ResolveInfo info : app.getPackageManager().queryIntentActivities(launcher, 0)) entries.add(info.activityInfo.name);
        assertEquals(Arrays.asList(MapActivity.class.getName(), SupportActivity.class.getName()), entries);
        assertEquals(MapActivity.class.getName(), app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent().getClassName());
        // opened apart from the navigator on a fresh install: no data folder yet
        Robolectric.buildActivity(SupportActivity.class, launcher.setClassName(app, entries.get(1))).setup();
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(app.getString(R.string.message_no_navigator), message.getText().toString());
    }

    @Test
    public void secondLaunchRestoresTheLastScreen() throws Exception {
        NavigatorApplication app = app();
        dataWithMaps(app);
        app.setDataSet("earth_osm");
        Shadows.shadowOf(app).grantPermissions(NavigatorPermissions.getRequiredPermissions(app, 3));
        app.addInitListener(new User(app));
        ActivityController<MapActivity> first = Robolectric.buildActivity(MapActivity.class).setup();
        waitUntilDone(app);
        frame();
        MapActivity.fragmentsManager.showScreen("MAP");
        first.pause().stop().destroy();

        Robolectric.buildActivity(MapActivity.class).setup();
        frame();
        assertEquals("MAP", MapActivity.fragmentsManager.getVisibleScreen());
    }

    @Test
    public void afterTheStartTheMapAsksARemoteClientsQuestionAndReadsTheCompass() throws Exception {
        NavigatorApplication app = app();
        dataWithMaps(app);
        app.setDataSet("earth_osm");
        Shadows.shadowOf(app).grantPermissions(NavigatorPermissions.getRequiredPermissions(app, 3));
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Shadows.shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        app.addInitListener(new User(app));
        MapActivity map = Robolectric.buildActivity(MapActivity.class).setup().get();
        waitUntilDone(app);
        frame();
        assertTrue(Shadows.shadowOf(sensors).hasListener(map.compass));

        // the store reports the remote-commands subscription as bought (unpaid unless a test says so)
        app.getBillingHelper().billingManager.purchasedSubscriptions = new ArrayList<>(Collections.singletonList(
                new PurchasedItem(null, PurchasableItem.Type.SUBSCRIPTION, "subscription_remote_commands.12", false,
                        app.getPackageName(), "", null, false)));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Thread client = new Thread(() -> app.tcpipServer.processStream(
                new ByteArrayInputStream("$message=\"Fuel low\";ask\n".getBytes()), out));
        client.start();
        AlertDialog asked = null;
        for (int i = 0; i < 300 && asked == null; i++) {
            frame();
            Thread.sleep(20);
            android.app.Dialog shown = ShadowDialog.getLatestDialog();
            TextView text = shown == null ? null : shown.findViewById(android.R.id.message);
            if (text != null && "Fuel low".contentEquals(text.getText())) asked = (AlertDialog) shown;
        }
        // the client waits for the answer
        for (int i = 0; i < 300 && client.getState() != Thread.State.WAITING; i++) Thread.sleep(20);
        asked.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        frame();
        client.join(10000);
        assertEquals("yes", out.toString().trim());
    }

    @Test
    public void quitShutsTheAppDown() throws Exception {
        NavigatorApplication app = app();
        // Android creates the manifest's providers as the process starts (Robolectric does not): Firebase among them
        Robolectric.setupContentProvider(FirebaseInitProvider.class, app.getPackageName() + ".firebaseinitprovider");
        app.quitApplication(true);
        assertTrue(app.shuttingDown);
        assertFalse(app.appRunning);
    }
}
