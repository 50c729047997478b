package com.altevo.navigator.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class IntentParserJobTest {

    @Test
    public void geoLinkFromAnotherAppBecomesTheDestination() throws Exception {
        IntentParser.IntentData point = parse("geo:48.5,17.25?z=15").items.get(0);
        assertEquals(174600000, point.latitude);
        assertEquals(62100000, point.longitude);
        assertEquals(IntentParser.IntentData.Type.DESTINATION, point.type);
    }

    @Test
    public void aToleranceThatIsNotANumberIsSkippedAndTheLinkStillGivesItsPoint() throws Exception {
        IntentParser.IntentDataPack parsed = parse("geo:48.5,17.25?z=15&tlr=abc");

        assertNull(parsed.tolerance);
        assertEquals(174600000, parsed.items.get(0).latitude);
    }

    @Test
    public void mapsLinkGivesItsPointWithNoMapScreen() throws Exception {
        // no map activity exists, as when only the car session runs
        assertEquals(174600000, parse("https://maps.google.com/?q=48.5,17.25").items.get(0).latitude);
    }

    /** A VIEW link as another app sends it, parsed on the parser's own thread; waits for its result. */
    private static IntentParser.IntentDataPack parse(String uri) throws Exception {
        AtomicReference<IntentParser.IntentDataPack> parsed = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));

        IntentParser.parseIntent(link, false, false, pack -> {
            parsed.set(pack);
            done.countDown();
        });
        for (int i = 0; i < 300 && done.getCount() > 0; i++) {
            ShadowLooper.idleMainLooper();
            done.await(50, TimeUnit.MILLISECONDS);
        }
        return parsed.get();
    }
}
