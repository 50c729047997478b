package com.altevo.navigator.preferences;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AppCompatActivity;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.mapmanager.UpdateServerProcess;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Product key entry as Settings opens it: the key server refuses the key, the dialog says so and no key is stored. */
@RunWith(RobolectricTestRunner.class)
public class KeyInsertDialogFragmentTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void aRefusedKeyShowsTheRefusal() throws Exception {
        NavigatorApplication.instance.getAppDataStore().setRootDirectory(tmp.getRoot());
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        KeyInsertDialogFragment dialog = new KeyInsertDialogFragment();
        dialog.setCancelable(true);
        dialog.show(activity.getSupportFragmentManager(), "dialog");
        ShadowLooper.idleMainLooper();
        try (UpdateServerProcess server = new UpdateServerProcess(new File("stubs/server/data"))) {
            for (int i = 0; i < 5; i++)
                dialog.keyParts[i].setText("ABCDE");
            dialog.activateButton.performClick();
            for (int i = 0; i < 300 && dialog.progressBar.isShown(); i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
            }
        }
        assertTrue(dialog.resultText.getText().toString().endsWith("Master key refused (1)"));
        assertFalse(new File(NavigatorApplication.instance.getAppDataStore().rootDir, "atlas.idc").exists());
    }
}
