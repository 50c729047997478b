package com.altevo.navigator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import android.view.ContextThemeWrapper;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The resources the build makes: numeric ids pinned by res/values/public.xml, R fields the AARs' code reads. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesBuildTest {

    @Test
    public void everyPinnedIdKeepsItsValueInRAndInTheResourceTable() throws Exception {
        String xml = new String(Files.readAllBytes(Paths.get("src/main/res/values/public.xml")), "UTF-8");
        Matcher m = Pattern.compile("<public type=\"(\\w+)\" name=\"(\\w+)\" id=\"0x([0-9a-f]+)\"").matcher(xml);
        Resources res = RuntimeEnvironment.getApplication().getResources();
        int count = 0;
        while (m.find()) {
            int id = (int) Long.parseLong(m.group(3), 16);
            assertEquals(m.group(2), id, Class.forName("com.altevo.navigator.R$" + m.group(1)).getField(m.group(2)).getInt(null));
            assertEquals(m.group(2), m.group(1), res.getResourceTypeName(id));
            count++;
        }
        assertTrue(count > 400);
    }

    @Test
    public void appCompatTintedColoursInflate() {
        // androidx.core reads R.styleable.ColorStateListItem_android_lStar (API 31) for each colour state list
        ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                com.google.android.material.R.style.Theme_MaterialComponents_DayNight);
        assertNotNull(new com.google.android.material.button.MaterialButton(context).getBackgroundTintList());
    }
}
