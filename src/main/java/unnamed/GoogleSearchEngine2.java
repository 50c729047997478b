/*
 * Gives autocomplete suggestions from Google place search. The search location is refreshed from
 * the context first, then searchPlaces runs with false. Each returned Address becomes an
 * AutocompleteItem labelled "Google", built from the "id" in its extras, its first two address
 * lines and its coordinates.
 */
package unnamed;

import android.content.ContextWrapper;
import android.location.Address;

import com.altevo.navigator.search.AutocompleteItem;
import com.altevo.navigator.search.engine.AutocompleteInterface;

import java.util.ArrayList;
import java.util.Iterator;

public class GoogleSearchEngine2 extends GooglePlacesSearch implements AutocompleteInterface {
	public GoogleSearchEngine2() {
		super(null);
	}

	@Override
	public final boolean isSupported() {
		return true;
	}

	@Override
	public final String getLegacyKey() {
		return "search_engine_autocomplete";
	}

	@Override
	public final ArrayList autocomplete(ContextWrapper ct, String search) {
		AbstractSearchHelper.updateSearchLocation(ct);
		ArrayList alist = GooglePlacesSearch.searchPlaces(ct, search, false);
		ArrayList alist2 = new ArrayList();
		Iterator it = alist.iterator();
		while(it.hasNext()) {
			Address adr = (Address) it.next();
			// Every Address must carry extras, or getExtras returns null and this line throws.
			AutocompleteItem sa = new AutocompleteItem("Google", adr.getExtras().getString("id"), adr.getAddressLine(0), adr.getAddressLine(1), adr.getLatitude(), adr.getLongitude());
			alist2.add(sa);
		}
		return alist2;
	}

	@Override
	public final String getMultilineName() {
		return "Google autocomplete";
	}
}
