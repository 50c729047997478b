package com.altevo.navigator.scheme_editor.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.altevo.navigator.scheme_editor.drawers.Drawer;
import com.altevo.navigator.scheme_editor.drawers.EffectDrawer;
import com.altevo.navigator.scheme_editor.drawers.LineDrawer;
import com.altevo.navigator.scheme_editor.drawers.TextDrawer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The scheme file (album.style) read and written by the scheme editor.
 */
public class SchemeIOTest {

    /** default_album.style as the base data (res/raw/data.zip) brings it */
    private File defaultAlbum() throws IOException {
        File file = new File(tmp.getRoot(), "default_album.style");
        try (ZipFile zip = new ZipFile("src/main/res/raw/data.zip")) {
            Files.copy(zip.getInputStream(zip.getEntry("data/default_album.style")), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return file;
    }

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static Map<String, Scheme> byName(Scheme[] schemes) {
        Map<String, Scheme> map = new HashMap<>();
        for (Scheme s : schemes)
            map.put(s.name, s);
        return map;
    }

    @Test
    public void everyDrawerOfEverySchemeSurvivesAWriteAndARead() throws IOException {
        Scheme[] read = SchemeIO.readSchemes(new FileInputStream(defaultAlbum()));
        File album = new File(tmp.getRoot(), "album.style");
        SchemeIO.writeSchemes(album.getPath(), read, new FileInputStream(defaultAlbum()));
        Map<String, Scheme> again = byName(SchemeIO.readSchemes(new FileInputStream(album)));

        assertEquals(read.length, again.size());
        for (Scheme scheme : read) {
            Scheme copy = again.get(scheme.name);
            assertEquals(scheme.title, copy.title);
            assertEquals(scheme.properties.keySet(), copy.properties.keySet());
            for (Map.Entry<String, Drawer> e : scheme.properties.entrySet()) {
                Drawer d = copy.properties.get(e.getKey());
                assertEquals(e.getValue().type, d.type);
                assertTrue(e.getKey(), Arrays.equals(e.getValue().getValues(), d.getValues()));
            }
        }
        EffectDrawer relief = (EffectDrawer) again.get("default").properties.get("relief");
        assertEquals(Integer.MIN_VALUE, relief.zoom);
        assertTrue(relief.enabled);
        TextDrawer city = (TextDrawer) again.get("default").properties.get("city");
        assertEquals(TextDrawer.HAlign.Center, city.horizontalAlign);
        assertEquals(0xD06F10, city.borderColor);
    }

    @Test
    public void aTitleWithAnAmpersandIsReadBackAfterAWrite() throws IOException {
        Scheme[] read = SchemeIO.readSchemes(new FileInputStream(defaultAlbum()));
        read[0].title = "Day & Night";
        File album = new File(tmp.getRoot(), "album.style");
        SchemeIO.writeSchemes(album.getPath(), read, new FileInputStream(defaultAlbum()));
        assertEquals("Day & Night", byName(SchemeIO.readSchemes(new FileInputStream(album))).get(read[0].name).title);
    }

    @Test
    public void aSchemeWithoutItsOwnDrawerGetsItsOwnCopyOfTheDefaultOne() throws IOException {
        Map<String, Scheme> schemes = byName(SchemeIO.readSchemes(new FileInputStream(defaultAlbum())));
        LineDrawer dayRoad = (LineDrawer) schemes.get("default").properties.get("road");
        LineDrawer nightRoad = (LineDrawer) schemes.get("night").properties.get("road");
        assertTrue(dayRoad.fillColor != nightRoad.fillColor);

        Drawer dayCity = schemes.get("default").properties.get("city");
        Drawer nightCity = schemes.get("night").properties.get("city");
        assertNotSame(dayCity, nightCity);
        assertTrue(Arrays.equals(dayCity.getValues(), nightCity.getValues()));
    }
}
