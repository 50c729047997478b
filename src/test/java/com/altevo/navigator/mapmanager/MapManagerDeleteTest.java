package com.altevo.navigator.mapmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;
import com.altevo.navigator.map.MapActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import androidx.appcompat.app.AlertDialog;

import unnamed.RouteState;

/** Map manager, DELETE mode as the menu opens it: the installed .mca sheets are listed, the picked one is deleted. */
@RunWith(RobolectricTestRunner.class)
public class MapManagerDeleteTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void dropTheMapScreen() {
        MapActivity.instance = null;
    }

    @Test
    public void deletesThePickedInstalledSheet() throws Exception {
        MapActivity.instance = Robolectric.buildActivity(MapActivity.class).get();
        NavigatorApplication.instance.getAppDataStore().setRootDirectory(tmp.getRoot());
        File data = NavigatorApplication.instance.getAppDataStore().getDataDir();
        data.mkdirs();
        File cz = new File(data, "czech_republic.mca"), sk = new File(data, "slovakia.mca");
        Files.write(cz.toPath(), new byte[10]);
        Files.write(sk.toPath(), new byte[20]);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapManagerActivity.class)
                .putExtra(RuntimeEnvironment.getApplication().getString(R.string.extra_mode), "DELETE");
        MapManagerActivity activity = Robolectric.buildActivity(MapManagerActivity.class, intent).setup().get();
        DeleteFragment fragment = (DeleteFragment) activity.fragment;
        ListView list = fragment.regionsListView;
        assertEquals(2, list.getAdapter().getCount());
        int picked = ((RouteState) list.getAdapter().getItem(0)).fileName.equals("slovakia.mca") ? 0 : 1;
        ((CheckBox) list.getAdapter().getView(picked, null, list).findViewById(R.id.childCheck)).setChecked(true);

        fragment.actionButton.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 100 && DeleteFragment.stage != 7; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(7, DeleteFragment.stage);
        assertFalse(sk.exists());
        assertTrue(cz.exists());
        assertEquals(View.VISIBLE, fragment.resultsPage.getVisibility());
    }
}
