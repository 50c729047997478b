package com.altevo.navigator.utils;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.altevo.navigator.map.MapActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class LinksFromOtherAppsTest {

    private static String handler(String link) {
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)), 0);
        return info == null ? null : info.activityInfo.name;
    }

    @Test
    public void mapLinksOpenTheMapScreen() {
        assertEquals(MapActivity.class.getName(), handler("geo:48.5,17.25"));
        assertEquals(MapActivity.class.getName(), handler("altevo.navigator:48.5,17.25?navigate=yes"));
        assertEquals(MapActivity.class.getName(), handler("https://maps.google.com/maps?daddr=48.5,17.25"));
        assertEquals(null, handler("https://example.com/page"));
    }

    @Test
    public void openStreetMapLinkWithNavigateGivesTheNamedPointToNavigateTo() throws Exception {
        AtomicReference<IntentParser.IntentDataPack> parsed = new AtomicReference<>();
        Intent link = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://www.openstreetmap.org/?query=Castle&mlat=48.5&mlon=17.25&navigate=yes#map=15/48.5/17.25"));

        IntentParser.parseIntent(link, false, false, parsed::set);
        for (int i = 0; i < 300 && parsed.get() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }

        IntentParser.IntentData point = parsed.get().items.get(0);
        assertEquals("Castle", point.name);
        assertEquals(174600000, point.latitude);
        assertEquals(62100000, point.longitude);
        assertEquals(IntentParser.IntentDataPack.NavigateAction.START_NAVIGATION, point.navigateAction);
    }
}
