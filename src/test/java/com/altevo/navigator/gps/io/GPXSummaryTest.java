package com.altevo.navigator.gps.io;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Track statistics the GPX import and GPX/NMEA info dialogs show. */
public class GPXSummaryTest {

    @Test
    public void elevationSamplesGiveSlopeSignAndClimbAndDescent() {
        GPXSummary summary = new GPXSummary();
        assertEquals(0, summary.addSample(100));
        assertEquals(1, summary.addSample(130));
        // -32768 marks a missing elevation and is left out
        assertEquals(0, summary.addSample(-32768));
        assertEquals(-1, summary.addSample(110));
        assertEquals(30.0, summary.ascent, 1e-9);
        assertEquals(-20.0, summary.descent, 1e-9);
        assertEquals(100.0, summary.minValue, 1e-9);
        assertEquals(130.0, summary.maxValue, 1e-9);
        assertEquals(10.0, summary.lastValue - summary.firstValue, 1e-9);
    }

    @Test
    public void averageAndMaximumOfATrackBelowSeaLevelCountEverySample() {
        GPXSummary summary = new GPXSummary();
        summary.addSample(-400);
        summary.addSample(-420);
        // what the dialogs show as maximum and average elevation
        assertEquals(-400.0, summary.maxValue, 1e-9);
        assertEquals(-410.0, summary.sum / summary.count, 1e-9);
    }

    @Test
    public void slowStepsCountInTotalTimeButNotInMovingTime() {
        GPXSummary summary = new GPXSummary();
        summary.addSpeedSample(100, 20000); // 5 m/s
        summary.addSpeedSample(5, 20000);   // 0.25 m/s: standing
        assertEquals(40000, summary.totalTime);
        assertEquals(20000, summary.movingTime);
        assertEquals(100.0, summary.movingDistance, 1e-9);
        assertEquals(5.0, summary.maxSpeed, 1e-9);
        assertEquals(5.0, summary.minSpeed, 1e-9);
    }
}
