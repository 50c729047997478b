/*
 * Answers suggest and search through the Search singleton's full-text search and turns each
 * SearchResult2 into an android.location.Address tagged by fillAddress with a key and a Type. Both
 * calls run a main query, then append entries from collectEntries for a stored near position.
 * search also reorders runs of equally named results by distance from the GPS fix and puts a
 * parsed coordinate result first. Both are synchronized, which serializes use of the singleton's
 * query state between the load and read calls.
 */
package com.altevo.navigator.search.engine;

import android.content.Context;
import android.location.Address;
import android.util.Pair;

import com.altevo.navigator.gps.GPS2;
import com.altevo.navigator.search.Search;
import com.altevo.navigator.search.SearchCenterCoordinatesFragment;
import com.altevo.navigator.search.SearchResults;
import com.altevo.navigator.utils.Flavors;

import java.text.Collator;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Locale;

import unnamed.MultiModeComparator;
import unnamed.SearchResult2;

public class SearchEngineLoogle extends SearchEngineBase implements SearchInterface {

	/** Runs a full-text search in the given mode and converts its results to addresses.
	 * @param mode search mode
	 * @param context Context
	 * @param query string to be searched for
	 * @return list of addresses */
	public static ArrayList collectResults(int mode, Context context, String query) {
		ArrayList result = new ArrayList();
		Search s = Search.getInstance();
		// loadFullTextSearch and getResults share state on the Search singleton, so the query must run before
		// its results are read.
		s.loadFullTextSearch(mode, query);
		// -1 is passed here, whereas collectEntries passes the near-position index.
		SearchResults results = s.getResults(context, -1);
		for (int jj = 0; jj < results.items.size(); jj++) {
			SearchResult2 r = (SearchResult2)results.items.elementAt(jj);
			Address res = new Address(Locale.getDefault());
			res.setAddressLine(0, r.title);
			res.setAddressLine(1, r.subtitle);
			// LOOGLEADR marks main-query results; collectEntries tags its scoped ones LOOGLENEAR.
			fillAddress(res, "", r.key, r.description, Type.LOOGLEADR);
			if (r.type > 0) res.setFeatureName(r.extra);

			result.add(res);
		}
		return result;
	}

	/**
	 * Builds entries for stored near position id. It first runs a query filtered by the street in
	 * that position's address, then a query scoped to id in mode 4, or mode 5 when visited.
	 * Separator items are labelled with resourceId.
	 */
	public static ArrayList collectEntries(Context context, int id, String searchText, int resourceId, boolean visited) {
		ArrayList result = new ArrayList();

		Search s = Search.getInstance();
		// Returns an empty list when id has no stored position, for example id 1 with only one
		// entry.
		if (s.nearPositions.size() <= id) return result; // sanity check
		Pair<Integer,Integer> o = (Pair<Integer,Integer>) s.nearPositions.get(id);
		String[] address = s.getAddress(o.first, o.second);

		String streetName = null;
		// address[1] is taken as the street; a name of one character or less skips the street
		// query.
		if (address.length > 1) streetName = address[1];
		if (streetName != null && streetName.length() > 1) {
			String query = searchText + " " + streetName + "\r";
			s.loadFullTextSearchFilter(o.first, o.second, streetName);
			// result is replaced here, so the street results come first.
			result = collectResults(visited ? 2 : 1, context, query);
			// Clearing the filter stops it from applying to later queries on the shared singleton.
			s.loadFullTextSearchFilter(0, 0, "");
		}

		// Any exception from the scoped query is swallowed, keeping the street results.
		try {
			int mode = visited ? 5 : 4;
			Search.getInstance().loadFullTextSearch(mode, searchText);
			SearchResults r = Search.getInstance().getResults(context, id);

			if (!r.items.isEmpty()) {
				// In visited mode the separator goes just before the scoped items.
				if (visited) {
					// Separator item
					Address sep = new Address(Locale.getDefault());
					sep.setAddressLine(0, context != null ? context.getString(resourceId) : "");
					fillAddress(sep, "", "", "", Type.SEPARATOR);
					result.add(sep);
				}

				for (int jj = 0; jj < r.items.size(); jj++) {
					SearchResult2 sr = (SearchResult2)r.items.elementAt(jj);
					Address res = new Address(Locale.getDefault());
					res.setAddressLine(0, sr.title);
					res.setAddressLine(1, sr.subtitle);
					fillAddress(res, id + "", sr.key, sr.description, Type.LOOGLENEAR);
					if (sr.type > 0) res.setFeatureName(sr.extra);

					result.add(res);
				}
			}
		} catch (Exception e) {
			// nop
		}

		// Otherwise one separator is put at the top unless the list already starts with one, so a
		// non-empty list always begins with a label.
		if (!result.isEmpty() && !visited && getAddressType((Address) result.get(0)) != Type.SEPARATOR) {
			// Separator item
			Address sep = new Address(Locale.getDefault());
			sep.setAddressLine(0, context != null ? context.getString(resourceId) : "");
			fillAddress(sep, "", "", "", Type.SEPARATOR);
			result.add(0, sep);
		}

		return result;
	}

	/**
	 * Tries every split of the whitespace tokens into a latitude part and a longitude part. For
	 * example, "48 10 16 22" first tries "48" / "10 16 22", then "48 10" / "16 22". Returns the
	 * first split for which the conversion and address lookup succeed, or null when none does.
	 */
	public static Address parseCoordinates(String q) {
		String[] tokens = q.split("\\s+");
		for (int jj = 0; jj < tokens.length; jj++) {
			StringBuilder lat = new StringBuilder();
			StringBuilder lon = new StringBuilder();

			for (int ii = 0; ii < tokens.length; ii++) {
				if (jj > ii) {
					if (lat.length() > 0) lat.append(" ");
					lat.append(tokens[ii]);
				} else {
					if (lon.length() > 0) lon.append(" ");
					lon.append(tokens[ii]);
				}
			}

			if (lat.length() != 0 && lon.length() != 0) {
				try {
					int iLat = (int)(SearchCenterCoordinatesFragment.convertCoordinate(lat.toString()) * 3600000);
					int iLon = (int)(SearchCenterCoordinatesFragment.convertCoordinate(lon.toString()) * 3600000);

					// getAddress takes longitude before latitude, both scaled by 3600000.
					String[] adr = Search.getInstance().getAddress(iLon, iLat);
					// Falls back to decimal degrees unless the lookup gives two lines with a title
					// longer than one character.
					if (adr.length != 2 || adr[0].length() == 0 || adr[0].length() == 1) {
						// If no address is found, show at least the coordinates
						adr = new String[] { iLat / 3600000.0 + ", " + iLon / 3600000.0, "" };
					}

					Address res = new Address(Locale.getDefault());
					res.setAddressLine(0, adr[0]);
					res.setAddressLine(1, adr[1]);
					// The key is '!' followed by the scaled longitude and latitude.
					fillAddress(res, "", "!" + iLon + " " + iLat, "", Type.LOOGLEADR);
					return res;
				} catch (Exception e) { }
			}
		}

		return null;
	}

	@Override
	public final synchronized ArrayList suggest(Context context, String prefix) {
		updateSearchLocation(context);
		ArrayList result = collectResults(2, context, prefix);
		// Near position 1 is used when more than one exists, else position 0.
		if (Search.getInstance().nearPositions.size() > 1) {
			result.addAll(collectEntries(context, 1, prefix, getHistoryHintRes(), true));
		} else {
			result.addAll(collectEntries(context, 0, prefix, getHistoryHintRes(), true));
		}
		return result;
	}

	@Override
	public final synchronized ArrayList search(Context context, String q) {
		updateSearchLocation(context);
		// Full searches use mode 1 with a trailing carriage return; suggest uses mode 2 on the
		// bare prefix.
		ArrayList result = collectResults(1, context, q + "\r");

		android.location.Location loc = GPS2.getInstance(context).getLocation();
		if (loc != null) {
			Search s = Search.getInstance();
			Collator coll = Collator.getInstance();
			coll.setStrength(Collator.PRIMARY);

			// Walks runs of consecutive results whose first lines compare equal at primary
			// strength; ii then jumps to jj, the first index past the run. A null or empty title
			// forms a run of one.
			for (int ii = 0, jj; ii < result.size(); ii = jj) {
				String upper = ((Address) result.get(ii)).getAddressLine(0);
				for (jj = ii + 1; upper != null && !upper.isEmpty() && jj < result.size(); jj++) {
					String lower = ((Address)result.get(jj)).getAddressLine(0);
					if (lower != null && coll.equals(upper, lower)) { }
					else
						break;
				}
				// Only runs of two or more are sorted: for titles A, A, B, indexes 0 to 1 are
				// sorted and B stays put.
				if (jj - ii >= 2) {
					// Sort the run of equally named results by their distance from the current location
					final IdentityHashMap dist = new IdentityHashMap();
					for (int kk = ii; kk < jj; kk++) {
						Address adr = (Address) result.get(kk);
						android.location.Location resultLocation = new android.location.Location("search");
						String id = adr.getAddressLine(4);
						// getDetailSearch loads the detail that getResultCoordinates then reads,
						// so it must come first.
						s.getDetailSearch(id);
						// Ids starting with 'u' get no entry in dist.
						if (id.charAt(0) != 'u') {
							android.util.Pair<Integer, Integer> coord = s.getResultCoordinates();
							// The pair holds longitude first and latitude second, scaled by
							// 3600000.
							resultLocation.setLatitude(coord.second / 3600000.0);
							resultLocation.setLongitude(coord.first / 3600000.0);
							dist.put(adr, (double) loc.distanceTo(resultLocation));
						}
					}
					// Sorting the subList view reorders only this run, in place inside result.
					result.subList(ii, jj).sort(new unnamed.MultiModeComparator(dist, 5));
				}
			}
		}

		// Parsed from the raw query without '\r', and placed ahead of every other result.
		Address coords = parseCoordinates(q);
		if (coords != null) {
			result.add(0, coords);
		}

		if (Search.getInstance().nearPositions.size() > 1) {
			result.addAll(collectEntries(context, 1, q, getHistoryHintRes(), false));
		} else {
			result.addAll(collectEntries(context, 0, q, getHistoryHintRes(), false));
		}
		return result;
	}

	//////////////////////////////////////////////////////////////////////////////////////////////

	public SearchEngineLoogle(SearchEngineBase next) { super(next); }

	//////////////////////////////////////////////////////////////////////////////

	@Override
	public final boolean isLocal() { return false; }

	@Override
	public final String getDisplayName() { return "AlteVo one line"; }

	@Override
	public final String getName() { return "alteVo"; }

	@Override
	public final String getPreferenceKey() { return "search_engine_mpfc"; }

	@Override
	public final Flavors.SearchEngineStatus getStatus(Context context) { return Flavors.SearchEngineStatus.ENABLED_ALWAYS; }

	/**
	 * Unlike the HERE engines, this one reports fallback support.
	 */
	@Override
	public final boolean supportsFallback() { return true; }
}
