package com.altevo.navigator.auto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.preference.PreferenceManager;

import androidx.car.app.OnDoneCallback;
import androidx.car.app.model.ItemList;
import androidx.car.app.model.ListTemplate;
import androidx.car.app.model.SearchTemplate;
import androidx.car.app.navigation.model.PlaceListNavigationTemplate;
import androidx.car.app.testing.TestAppManager;

import com.altevo.navigator.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J16, J19: the main screen's search button opens search; its engine switch picks HERE, which stays locked while unpaid. */
@RunWith(RobolectricTestRunner.class)
public class SearchEngineSwitchTest {
    private static final OnDoneCallback DONE = new OnDoneCallback() {};

    @Test
    public void switchedToUnpaidHereSearchRefusesToSearch() {
        CarHost host = new CarHost();
        ((PlaceListNavigationTemplate) host.session.mainScreen.onGetTemplate()).getActionStrip().getActions().get(1)
                .getOnClickDelegate().sendClick(DONE);
        SearchScreen search = (SearchScreen) host.screens().getTop();
        SearchTemplate template = (SearchTemplate) search.onGetTemplate();
        assertEquals("search_engine_mpfc", search.selectedEngineKey);

        template.getActionStrip().getActions().get(0).getOnClickDelegate().sendClick(DONE);
        SearchEngineSwitchScreen engines = (SearchEngineSwitchScreen) host.screens().getTop();
        ItemList list = ((ListTemplate) engines.onGetTemplate()).getSingleList();
        assertEquals(0, list.getSelectedIndex());
        list.getOnSelectedDelegate().sendSelected(engines.engineIds.indexOf("search_engine_here_autocomplete"), DONE);
        host.screens().pop();
        CarHost.idle();

        assertEquals("search_engine_here_autocomplete", PreferenceManager.getDefaultSharedPreferences(host.carContext)
                .getString(host.carContext.getString(R.string.pref_search_engine), null));
        assertEquals("search_engine_here_autocomplete", search.selectedEngineKey);
        assertFalse(search.engineEnabled);
        ((SearchTemplate) search.onGetTemplate()).getSearchCallbackDelegate().sendSearchTextChanged("Prague", DONE);
        assertEquals(host.carContext.getString(R.string.search_disabled),
                host.carContext.getCarService(TestAppManager.class).getToastsShown().get(0).toString());
    }

    @Test
    public void storedEngineThatThisBuildLacksOpensTheSwitchOnItsFirstRow() {
        CarHost host = new CarHost();
        // Google search is disabled in this build
        SearchEngineSwitchScreen engines = new SearchEngineSwitchScreen(host.carContext, "search_engine_google");
        assertEquals(0, ((ListTemplate) engines.onGetTemplate()).getSingleList().getSelectedIndex());
    }
}
