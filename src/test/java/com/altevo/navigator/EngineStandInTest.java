package com.altevo.navigator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.robolectric.RobolectricTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(RobolectricTestRunner.class)
public class EngineStandInTest {

    @Test
    public void engineLoadsThroughLibraryHelperAndAnswers() {
        LibraryHelper.loadLibrary();
        assertTrue(LibraryHelper.isLibraryLoaded());
        String text = UnitConvertor.getInstance().format(12.5, UnitConvertor.UnitType.UNIT_TYPE_DISTANCE, 0,
                UnitConvertor.DigitMode.DIGIT_MODE_VALID);
        assertEquals(12.5, Double.parseDouble(text.trim()), 0.001);
    }
}
