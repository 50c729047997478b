package com.altevo.navigator.myplaces;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.altevo.navigator.LibraryHelper;
import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.RtgNav;
import com.altevo.navigator.gps.io.GpsDataFragment;
import com.altevo.navigator.gps.io.IOManager;
import com.altevo.navigator.gps.io.Recorder;
import com.altevo.navigator.R;
import com.altevo.navigator.map.MapActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * My places tabs as the map opens them: an added favourite is saved, listed, found by the search box,
 * and "show all on map" returns the places to the map; a saved route is loaded for the map and a folder renamed; the GPS
 * tab records a track and exports it, and its auto-record switch records while navigating; the places are shared as GPX.
 */
@RunWith(RobolectricTestRunner.class)
public class MyPlacesScreenTest {

    // an own data root: test classes run in parallel JVMs, favourites.xml and the recordings must
    // not be another test's
    @Rule
    public TemporaryFolder root = new TemporaryFolder();

    @Before
    public void ownDataRoot() {
        ((NavigatorApplication) RuntimeEnvironment.getApplication()).getInstallation().setRootDir(root.getRoot());
    }

    /** My places as the main menu opens it (request 10), showing the given tab. */
    private static MyPlacesActivity openTab(MapActivity map, int tab) {
        map.startActivityForResult(new Intent(map, MyPlacesActivity.class), 10);
        MyPlacesActivity activity = Robolectric.buildActivity(MyPlacesActivity.class,
                shadowOf(map).getNextStartedActivityForResult().intent).setup().get();
        activity.tabLayout.selectTab(activity.tabLayout.getTabAt(tab));
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Lays the list out as the screen does after a change. */
    private static void show(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }

    private static EditText edit(View view) {
        if (view instanceof EditText)
            return (EditText) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            if (edit(((ViewGroup) view).getChildAt(i)) != null)
                return edit(((ViewGroup) view).getChildAt(i));
        return null;
    }

    private static MapActivity map() {
        // the map screen that opens My places (not started: its start runs the whole init)
        MapActivity map = Robolectric.buildActivity(MapActivity.class).get();
        MapActivity.instance = map;
        LibraryHelper.loadLibrary();
        ((NavigatorApplication) RuntimeEnvironment.getApplication()).initLoggers();
        return map;
    }

    @Test
    public void addedFavouriteIsListedAndShowAllOnMapReturnsThePlacesToTheMap() throws Exception {
        NavigatorApplication app = (NavigatorApplication) RuntimeEnvironment.getApplication();
        File xml = new File(app.getInstallation().getDataDir(), "favourites.xml");
        xml.getParentFile().mkdirs();
        xml.delete();
        app.favoritesManager = new FavouritesManager(app);
        app.favoritesManager.load();
        SearchableDraggableItem.FavouritePlace home = new SearchableDraggableItem.FavouritePlace(app.favoritesManager.getRootGroup());
        home.name = "Home";
        app.favoritesManager.getRootGroup().children.add(home);

        MapActivity map = map();
        MyPlacesActivity.startAddFavourite(map, "Castle", 51840000, 181800000, 0.0);
        Intent intent = shadowOf(map).getNextStartedActivityForResult().intent;
        MyPlacesActivity activity = Robolectric.buildActivity(MyPlacesActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(new String(Files.readAllBytes(xml.toPath()), "UTF-8").contains("name=\"Castle\""));
        FavouritesFragment page = (FavouritesFragment) activity.getSupportFragmentManager().findFragmentByTag("f0");
        RecyclerView list = page.recyclerView;
        show(list);
        assertEquals(2, list.getChildCount());

        activity.searchInput.setText("cast");   // the search box filters the page
        show(list);
        assertEquals(1, list.getChildCount());
        assertEquals("Castle", ((TextView) list.getChildAt(0).findViewById(R.id.text)).getText().toString());

        list.getChildAt(0).performClick();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        menu.getListView().performItemClick(null, 10, 10);   // show all on map
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // read under the keys MapActivity reads a My places result with (request 10)
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("show_all_on_map", result.getStringExtra(map.getString(2132017762)));
        assertEquals(181800000, result.getIntExtra(map.getString(2132017783), 0));
        assertEquals("[Home]", result.getStringArrayListExtra(map.getString(2132017791)).toString());
    }

    @Test
    public void calculateOnMapFromTheRoutesTabLoadsTheSavedRouteForTheMap() {
        MapActivity map = map();
        RtgNav rtg = RtgNav.getInstance();
        for (String set : rtg.allRoutingPointsSets())
            rtg.deleteRoutingPointsSet(set);
        rtg.setPoint(1, 58320000, "Vienna", false, 174600000, -1);
        rtg.saveRoutingPoints("Trip");
        rtg.deleteAllRoutingPoints();

        MyPlacesActivity activity = openTab(map, 1);
        RecyclerView list = ((MyRoutesFragment) activity.getSupportFragmentManager().findFragmentByTag("f1")).recyclerView;
        show(list);
        list.getChildAt(0).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 3, 3);   // calculate route on map

        assertTrue(activity.isFinishing());
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra(map.getString(2132017764), false));
        assertEquals("Vienna", rtg.activeRoutingSet()[0].name);
    }

    @Test
    public void renamingTheOpenFolderRenamesItsStoredSet() {
        MapActivity map = map();
        RtgNav rtg = RtgNav.getInstance();
        for (String set : rtg.allRoutingPointsSets())
            rtg.deleteRoutingPointsSet(set);
        rtg.saveRoutingPoints("!#FOLDER 1 Work");
        MyPlacesActivity activity = openTab(map, 1);
        RecyclerView list = ((MyRoutesFragment) activity.getSupportFragmentManager().findFragmentByTag("f1")).recyclerView;
        show(list);
        list.getChildAt(0).performClick();   // opens the folder
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(R.id.action_rename_group_routes));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        edit(dialog.getWindow().getDecorView()).setText("Office");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[!#FOLDER 1 Office]", java.util.Arrays.toString(rtg.allRoutingPointsSets()));
    }

    @Test
    public void recordButtonOfTheGpsTabRecordsAGpxFileThatIsExportedToAPickedDocument() throws Exception {
        MapActivity map = map();
        IOManager session = ((NavigatorApplication) RuntimeEnvironment.getApplication()).logSession;
        MyPlacesActivity activity = openTab(map, 2);
        GpsDataFragment page = (GpsDataFragment) activity.getSupportFragmentManager().findFragmentByTag("f2");
        int before = page.fileAdapter.getCount();

        activity.fab.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);   // GPX
        assertTrue(session.recorder.isRecording());
        assertEquals(before + 1, page.fileAdapter.getCount());
        assertFalse(activity.autoRecordSwitch.isEnabled());
        File track = session.recorder.file;

        activity.fab.performClick();
        assertFalse(session.recorder.isRecording());
        assertTrue(activity.autoRecordSwitch.isEnabled());

        // Export: the system picker gives a document (request 10) that the recording is copied to
        int row = page.files.indexOf(track.getName());
        page.listView.performItemClick(null, row, row);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 6, 6);
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, picker.intent.getAction());
        Uri document = Uri.parse("content://documents/track.gpx");
        ByteArrayOutputStream copy = new ByteArrayOutputStream();
        shadowOf(activity.getContentResolver()).registerOutputStream(document, copy);
        activity.onActivityResult(picker.requestCode, Activity.RESULT_OK, new Intent().setData(document));
        assertArrayEquals(Files.readAllBytes(track.toPath()), copy.toByteArray());
    }

    @Test
    public void autoRecordSwitchOfTheGpsTabRecordsGpxWhileNavigating() {
        MapActivity map = map();
        Recorder recorder = ((NavigatorApplication) RuntimeEnvironment.getApplication()).logSession.recorder;
        MyPlacesActivity activity = openTab(map, 2);
        activity.autoRecordSwitch.setChecked(true);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);   // GPX
        assertEquals(activity.getString(R.string.auto_save_gpx), activity.autoRecordSwitchText.getText().toString());

        // the recorder's navigation listener, as the engine calls it when navigation starts and ends
        recorder.onNavigationStateChanged(true, null);
        assertTrue(recorder.isRecording());
        assertTrue(recorder.file.getName().endsWith(".gpx"));
        recorder.onNavigationStateChanged(false, null);
        assertFalse(recorder.isRecording());
    }

    @Test
    public void exportAllAsGpxSharesTheFolderThroughTheAppsFileProvider() {
        NavigatorApplication app = (NavigatorApplication) RuntimeEnvironment.getApplication();
        app.favoritesManager = new FavouritesManager(app);
        SearchableDraggableItem.FavouritePlace home = new SearchableDraggableItem.FavouritePlace(app.favoritesManager.getRootGroup());
        home.name = "Home";
        app.favoritesManager.getRootGroup().children.add(home);
        MyPlacesActivity activity = openTab(map(), 0);
        RecyclerView list = ((FavouritesFragment) activity.getSupportFragmentManager().findFragmentByTag("f0")).recyclerView;
        show(list);
        list.getChildAt(0).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 9, 9);   // export all as GPX

        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri file = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", file.getScheme());
        assertEquals(activity.getString(R.string.str_file_provider_authority), file.getAuthority());
    }
}
