package com.altevo.navigator.auto.support;

import static org.junit.Assert.assertEquals;

import androidx.car.app.model.Distance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The engine's distance texts as car Distance values: the unit after the last "&un" marker. */
@RunWith(RobolectricTestRunner.class)
public class AutoNavigationValuesHelperTest {

    @Test
    public void unitFollowsTheLastMarker() {
        assertEquals(Distance.create(1.2, Distance.UNIT_KILOMETERS), AutoNavigationValuesHelper.parseDistance("1.2&unkm", 1200));
        assertEquals(Distance.UNIT_MILES_P1, AutoNavigationValuesHelper.parseDistance("3&unmls", 4828).getDisplayUnit());
        assertEquals(Distance.UNIT_YARDS, AutoNavigationValuesHelper.parseUnit("yds"));
    }

    @Test(expected = IllegalArgumentException.class)
    public void unknownUnitIsRefused() {
        AutoNavigationValuesHelper.parseDistance("12&unparsecs", 12);
    }
}
