package com.altevo.navigator.search.engine;

import android.content.ContextWrapper;

import java.util.ArrayList;

/**
 * Supplies suggestions as the user types.
 */
public interface AutocompleteInterface {

    /**
     * Returns autocomplete results for specified query
     * @param context       The context
     * @param query         The query
     *
     * @return list of matched results
     */
    ArrayList autocomplete(ContextWrapper context, String query);
}
