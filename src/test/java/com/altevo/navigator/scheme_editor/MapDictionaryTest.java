package com.altevo.navigator.scheme_editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.SharedPreferences;

import org.robolectric.RuntimeEnvironment;

import com.altevo.navigator.QMM;
import com.altevo.navigator.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The scheme editor names map categories through the map data's dictionary (QMM), chosen by the
 * app language setting.
 */
@RunWith(RobolectricTestRunner.class)
public class MapDictionaryTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static void writeDictionary(File file, String... pairs) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[] {'q', 'm', 'm', 2});
        int count = pairs.length / 2;
        out.write(count & 0xff);
        out.write(count >> 8);
        for (String s : pairs) {
            out.write(s.getBytes(StandardCharsets.UTF_8));
            out.write(0);
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream f = new FileOutputStream(file)) {
            f.write(out.toByteArray());
        }
    }

    @Test
    public void chosenLanguageTranslatesCategoryNamesAndUnknownLanguageFallsBackToEnglish() throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        File dataDir = tmp.getRoot();
        writeDictionary(new File(dataDir, "dictionary/dictionary_de.qmm"), "Water", "Wasser", "Roads", "Straßen");
        writeDictionary(new File(dataDir, "dictionary/dictionary_en.qmm"), "Water", "Water (en)");
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);

        prefs.edit().putString(context.getString(R.string.cfg_app_lang), "de").commit();
        QMM qmm = new QMM();
        qmm.loadForLocale(dataDir.getPath(), context, prefs);
        assertEquals("Wasser", qmm.translate("Water"));
        assertEquals("Straßen", qmm.translate("Roads"));
        assertEquals("Labels", qmm.translate("Labels"));

        prefs.edit().putString(context.getString(R.string.cfg_app_lang), "fr").commit();
        qmm.loadForLocale(dataDir.getPath(), context, prefs);
        assertEquals("Water (en)", qmm.translate("Water"));
        assertEquals("Roads", qmm.translate("Roads"));
    }

    @Test
    public void fileWithoutTheDictionaryHeaderIsRefused() throws IOException {
        File bad = tmp.newFile("dictionary_xx.qmm");
        try (FileOutputStream f = new FileOutputStream(bad)) {
            f.write("<xml/>".getBytes(StandardCharsets.UTF_8));
        }
        QMM qmm = new QMM();
        try {
            qmm.load(bad);
            fail("a file without the qmm header must not load");
        } catch (IOException expected) {
            assertTrue(expected.getMessage().contains("invalid format"));
        }
        assertTrue(qmm.entries.isEmpty());
    }
}
