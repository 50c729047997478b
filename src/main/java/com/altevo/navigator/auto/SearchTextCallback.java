/*
 * Feeds the search template's text events into SearchScreen, saving the text first so that a
 * rebuilt template and an engine change can reuse it. Submits run a full search, while each edit
 * goes to the debounced autocomplete path, which only local engines act on.
 */
package com.altevo.navigator.auto;

import androidx.car.app.model.SearchTemplate;

class SearchTextCallback implements SearchTemplate.SearchCallback
{
    public final SearchScreen screen;

    public SearchTextCallback(SearchScreen searchScreen)
    {
        this.screen = searchScreen;
    }

    @Override
    public final void onSearchSubmitted(String query)
    {
        screen.searchText = query;
        screen.doSearch(screen.engine, query);
    }

    @Override
    public final void onSearchTextChanged(String query)
    {
        screen.searchText = query;
        screen.startAutocomplete(query);
    }
}
