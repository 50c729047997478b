package com.altevo.navigator.odometer;

import static org.junit.Assert.assertEquals;

import android.text.format.Time;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OdometerDataTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static Time time(String rfc2445) {
        Time t = new Time("UTC");
        t.parse(rfc2445);
        return t;
    }

    @Test
    public void journeysAreWrittenToTheMonthFileAndReadBack() throws Exception {
        OdometerData data = new OdometerData();
        data.logDirectory = tmp.getRoot();
        data.appendJourney(Journey.JourneyType.E_JOURNEY_BUSINESS, time("20240501T080000Z"), "Home; street",
                "50.1,14.4", time("20240501T083000Z"), "Office", "50.2,14.5", 12345);
        data.appendJourney(Journey.JourneyType.E_JOURNEY_UNKNOWN, time("20240502T080000Z"), "A", "1,1",
                time("20240502T081000Z"), "B", "2,2", 500);
        data.appendJourney(Journey.JourneyType.E_JOURNEY_PRIVATE, time("20240503T180000Z"), "Office", "50.2,14.5",
                time("20240503T181500Z"), "Shop", "50.3,14.6", 4000);

        File month = new File(tmp.getRoot(), "odometer-2024-05.txt");
        List<String> lines = Files.readAllLines(month.toPath());
        // the separator in a place name is escaped; the duration is in seconds
        assertEquals("B;20240501T080000Z;Home, street;50.1,14.4;20240501T083000Z;Office;50.2,14.5;12345;1800", lines.get(0));
        assertEquals("U", lines.get(1).substring(0, 1));

        // journeys of undetermined type are skipped when read back
        ArrayList journeys = data.loadJourneys(2024, 5);
        assertEquals(2, journeys.size());
        Journey business = (Journey) journeys.get(0);
        assertEquals(Journey.JourneyType.E_JOURNEY_BUSINESS, business.type);
        assertEquals(12345, business.distanceMeters);
        assertEquals(1800000, business.end.toMillis(false) - business.start.toMillis(false));
        assertEquals(Journey.JourneyType.E_JOURNEY_PRIVATE, ((Journey) journeys.get(1)).type);

        // another month has its own file; a month without journeys reads as empty
        assertEquals(0, data.loadJourneys(2024, 6).size());
    }
}
