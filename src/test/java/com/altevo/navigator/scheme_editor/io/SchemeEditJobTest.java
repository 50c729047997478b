package com.altevo.navigator.scheme_editor.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.scheme_editor.drawers.AreaDrawer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Colour-scheme editor: the schemes are read from <data>/album.style and the map categories from
 * scheme_editor.map (DataHolder, ReadSchemesThread), an edited colour is saved back to album.style.
 */
@RunWith(RobolectricTestRunner.class)
public class SchemeEditJobTest {

    private NavigatorApplication app;
    private File dataDir;

    @Before
    public void setUp() throws IOException {
        app = (NavigatorApplication) RuntimeEnvironment.getApplication();
        // the base data as the start's EXTRACT stage unpacks it; a new user has no album.style yet
        app.getAppDataStore().setRootDirectory(app.getFilesDir());
        app.getAppDataStore().extractBaseData(app, app.getResources(), false);
        dataDir = app.getInstallation().getDataDir();
        new File(dataDir, "album.style").delete();
        new File(dataDir, "album.backup").delete();
    }

    private static DataHolder read(NavigatorApplication app) throws InterruptedException {
        DataHolder holder = new DataHolder(app);
        CountDownLatch done = new CountDownLatch(1);
        holder.listener = new DataHolder.SchemeParsingListener() {
            @Override public void onReadStart() { }
            @Override public void onReadError(IOException e) { done.countDown(); }
            @Override public void onReadFinished() { done.countDown(); }
        };
        holder.readSchemes();
        assertTrue(done.await(20, TimeUnit.SECONDS));
        return holder;
    }

    @Test
    public void editedWaterColourIsSavedInAlbumStyle() throws Exception {
        DataHolder holder = read(app);
        assertTrue(holder.loaded);
        assertEquals(4, holder.categories.length);

        Scheme day = null;
        for (Scheme s : holder.getSchemes())
            if (s.name.equals("default"))
                day = s;
        // The colour picker gives opaque colours (alpha 0xff); the file keeps the RGB part.
        ((AreaDrawer) day.properties.get("water")).fillColor = 0xff123456;
        holder.modified = true;
        holder.saveSchemes();

        String saved = new String(Files.readAllBytes(new File(dataDir, "album.style").toPath()), "UTF-8");
        assertTrue(saved.contains("<props scheme=\"default\">123456|6F9FBF|000001|solid</props>"));
        DataHolder again = read(app);
        for (Scheme s : again.getSchemes())
            if (s.name.equals("default"))
                assertEquals(0x123456, ((AreaDrawer) s.properties.get("water")).fillColor);
    }

    @Test
    public void unreadableAlbumIsKeptAsBackupAndTheDefaultOneIsUsed() throws Exception {
        try (FileWriter w = new FileWriter(new File(dataDir, "album.style"))) {
            w.write("<album><all_schemes>");
        }
        DataHolder holder = read(app);
        assertTrue(holder.loaded);
        assertTrue(new File(dataDir, "album.backup").exists());
        assertEquals(2, holder.getSchemes().length);
        assertEquals(new String(Files.readAllBytes(new File(dataDir, "default_album.style").toPath()), "UTF-8"),
                new String(Files.readAllBytes(new File(dataDir, "album.style").toPath()), "UTF-8"));
    }

    @Test
    public void aMissingMapFileLeavesTheGoodAlbumInPlace() throws Exception {
        Files.copy(new File(dataDir, "default_album.style").toPath(), new File(dataDir, "album.style").toPath());
        new File(dataDir, "scheme_editor.map").delete();
        DataHolder holder = read(app);
        assertFalse(holder.loaded);
        assertFalse(new File(dataDir, "album.backup").exists());
        assertTrue(new File(dataDir, "album.style").exists());
    }
}
