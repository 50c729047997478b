package com.altevo.navigator.search.engine;

import android.content.Context;

import java.util.ArrayList;

/**
 * Both methods return raw lists of android.location.Address.
 */
public interface SearchInterface {
	/** Simple suggestion command, i.e. used to list suggested addresses based on a prefix, which user typed but which is not finished yet.
	 * @param context Context
	 * @param prefix search prefix to generate list of suggested addresses in the neighborhood
	 * @return list of addresses */
	ArrayList suggest(Context context, String prefix);

	/** Search command, used after complete search string was entered, to list possible addresses or POIs.
	 * @param context Context
	 * @param q string to be searched for
	 * @return list of addresses */
	ArrayList search(Context context, String q);
}
