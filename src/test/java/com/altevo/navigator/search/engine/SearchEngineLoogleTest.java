package com.altevo.navigator.search.engine;

import static org.junit.Assert.assertEquals;

import android.location.Address;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SearchEngineLoogleTest {

    @Test
    public void typedCoordinatesRunThroughTheOfflineEngineAndComeFirst() {
        SearchEngineLoogle engine = new SearchEngineLoogle(null);

        ArrayList results = engine.search(RuntimeEnvironment.getApplication(), "48.5 17.25");

        Address first = (Address) results.get(0);
        assertEquals(SearchEngineBase.Type.LOOGLEADR, SearchEngineBase.getAddressType(first));
        assertEquals("!62100000 174600000", first.getAddressLine(4));
    }
}
