package com.altevo.navigator.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class IntentParserTest {

    @Test
    public void sharedCoordinatesLoseTheNamePrefixAndComeBackLongitudeFirst() {
        int[] p = IntentParser.parseCoordinates("Home@48.5,17.25");
        assertEquals(62100000, p[0]);
        assertEquals(174600000, p[1]);
    }

    @Test
    public void textWithTooManyOtherCharactersIsNotTakenForCoordinates() {
        assertNull(IntentParser.parseCoordinates("lat 48.5 lon 17.25"));
    }

    @Test
    public void routePointListKeepsOneStartAndMakesTheLastPointTheDestination() {
        ArrayList<IntentParser.IntentData> points = IntentParser.parseIntentDataList("s:48.5,17.25; s:1,1; 48.0,17.0; t:30; 49.0,18.0");

        assertEquals(4, points.size());
        assertEquals(IntentParser.IntentData.Type.START, points.get(0).type);
        assertEquals(62100000, points.get(0).longitude);
        assertEquals(IntentParser.IntentData.Type.WAYPOINT, points.get(1).type);
        assertEquals(Integer.valueOf(30), points.get(2).tolerance);
        assertEquals(IntentParser.IntentData.Type.DESTINATION, points.get(3).type);
        assertEquals((int) (49.0 * 3600000), points.get(3).latitude);
    }

    @Test
    public void aPointWithABadNumberIsSkippedAndNotCountedAsTheStart() {
        ArrayList<IntentParser.IntentData> points = IntentParser.parseIntentDataList("s:49.19x,16.60; s:48.5,17.25; d:49.2,16.61");

        assertEquals(2, points.size());
        assertEquals(IntentParser.IntentData.Type.START, points.get(0).type);
        assertEquals(174600000, points.get(0).latitude);
        assertEquals(IntentParser.IntentData.Type.DESTINATION, points.get(1).type);
    }

    @Test
    public void googleMapsDestinationLinkGivesTheNamedPoint() {
        IntentParser.IntentData data = IntentParser.parseGoogleMapsUri(
                Uri.parse("http://maps.google.com/maps?f=d&daddr=Home@48.5,17.25"), null);

        assertEquals("Home", data.name);
        assertEquals(62100000, data.longitude);
        assertEquals(174600000, data.latitude);
    }

    @Test
    public void linksOfOtherHostsAreNotGoogleMapsLinks() {
        assertNull(IntentParser.parseGoogleMapsUri(Uri.parse("http://example.com/maps?daddr=48.5,17.25"), null));
    }
}
