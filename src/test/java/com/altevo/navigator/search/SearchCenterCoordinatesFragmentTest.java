package com.altevo.navigator.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class SearchCenterCoordinatesFragmentTest {

    @Test
    public void degreesMinutesAndSecondsBecomeDecimalDegrees() {
        assertEquals(48.51, SearchCenterCoordinatesFragment.convertCoordinate("48:30:36"), 1e-9);
        assertEquals(48.51, SearchCenterCoordinatesFragment.convertCoordinate("48:30.6"), 1e-9);
        assertEquals(-17.25, SearchCenterCoordinatesFragment.convertCoordinate("-17.25"), 1e-9);
    }

    @Test
    public void minutesOrDegreesOutOfRangeAreRefused() {
        assertThrows(IllegalArgumentException.class, () -> SearchCenterCoordinatesFragment.convertCoordinate("48:60"));
        assertThrows(IllegalArgumentException.class, () -> SearchCenterCoordinatesFragment.convertCoordinate("180:00"));
        assertThrows(IllegalArgumentException.class, () -> SearchCenterCoordinatesFragment.convertCoordinate("48:30.5:10"));
        assertEquals(-180.0, SearchCenterCoordinatesFragment.convertCoordinate("-180:00"), 1e-9);
    }

    @Test
    public void decimalDegreesOutOfRangeAreRefused() {
        assertThrows(IllegalArgumentException.class, () -> SearchCenterCoordinatesFragment.convertCoordinate("200"));
        assertEquals(-180.0, SearchCenterCoordinatesFragment.convertCoordinate("-180"), 1e-9);
    }
}
