package com.altevo.navigator.auto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import androidx.car.app.OnDoneCallback;
import androidx.car.app.model.Row;
import androidx.car.app.model.SearchCallbackDelegate;
import androidx.car.app.model.SearchTemplate;
import androidx.car.app.navigation.model.PlaceListNavigationTemplate;

import com.altevo.navigator.RtgNav;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J16, J17, J18: text typed into the main screen's search is submitted to the offline engine (the
 * engine stand-in has no address data; a typed coordinate is its own result), a result row is
 * picked and becomes the destination of the route preview.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchPickTest {
    private static final OnDoneCallback DONE = new OnDoneCallback() {};

    @Test
    public void submittedTextListsResultsAndPickOpensRoutePreview() throws Exception {
        CarHost host = new CarHost();
        ((PlaceListNavigationTemplate) host.session.mainScreen.onGetTemplate()).getActionStrip().getActions().get(1)
                .getOnClickDelegate().sendClick(DONE);
        SearchScreen search = (SearchScreen) host.screens().getTop();
        SearchCallbackDelegate typed = ((SearchTemplate) search.onGetTemplate()).getSearchCallbackDelegate();
        typed.sendSearchTextChanged("50.08 14.42", DONE);
        typed.sendSearchSubmitted("50.08 14.42", DONE);

        SearchTemplate results = null;
        for (int i = 0; i < 150 && results == null; i++) {
            Thread.sleep(100);
            CarHost.idle();
            SearchTemplate t = (SearchTemplate) search.onGetTemplate();
            if (!t.isLoading() && !t.getItemList().getItems().isEmpty()) results = t;
        }
        Row first = (Row) results.getItemList().getItems().get(0);
        assertEquals("50.08, 14.42", first.getTitle().toString());

        first.getOnClickDelegate().sendClick(DONE);
        CarHost.idle();
        // the result's id "!<lon> <lat>" gives the engine detail's position
        assertEquals(180288000, RtgNav.getInstance().destination().y, 1);
        assertEquals("50.08,14.42", RtgNav.getInstance().destinationName());
        assertSame(host.session.routePreviewScreen, host.screens().getTop());
    }
}
