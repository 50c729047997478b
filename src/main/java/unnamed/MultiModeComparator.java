/*
 * Orders lists of several kinds; the mode chooses both the element type and the meaning of the
 * context object. Mode 0 sorts log files by name prefix and date, 1 sorts toggle-group buttons, 2
 * sorts region downloads, 3 sorts places by distance from a point, 4 sorts places by title, and
 * any other mode sorts addresses by values looked up in an identity map. Each case casts both the
 * context and the elements, so a mismatched type throws ClassCastException.
 */
package unnamed;

import android.location.Address;
import android.location.Location;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonGroup;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.here.sdk.core.GeoCoordinates;
import com.here.sdk.search.Place;
import com.altevo.navigator.mapmanager.NavigatorUsbDataImport;
import com.altevo.navigator.mapmanager.region.RegionAction;
import com.altevo.navigator.search.engine.SearchEngineHere;
import com.altevo.navigator.search.engine.SearchEngineHereBase;

import java.io.File;
import java.text.Collator;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.IdentityHashMap;

public final class MultiModeComparator implements Comparator {
    public final int mode;
    public final Object context;

    public MultiModeComparator(Object context, int mode) {
        this.mode = mode;
        this.context = context;
    }

    @Override // java.util.Comparator
    public final int compare(Object first, Object second) {
        int compare;
        Object context = this.context;
        switch (this.mode) {
            // Names are expected as prefix, underscore, date text, then ".log.txt"; the date text
            // is parsed with the SimpleDateFormat passed as context.
            case 0:
                DateFormat dateFormat = (SimpleDateFormat) context;
                File file = (File) first;
                File file2 = (File) second;
                String name = file.getName();
                String name2 = file2.getName();
                try {
                    int separator = name.indexOf("_");
                    int suffix = name.indexOf(".log.txt");
                    int separator2 = name2.indexOf("_");
                    int suffix2 = name2.indexOf(".log.txt");
                    if (separator > 0 && suffix > separator && separator2 > 0 && suffix2 > separator2) {
                        String prefix = name.substring(0, separator);
                        String prefix2 = name2.substring(0, separator2);
                        String dateText = name.substring(separator + 1, suffix);
                        String dateText2 = name2.substring(separator2 + 1, suffix2);
                        Date date = dateFormat.parse(dateText);
                        Date date2 = dateFormat.parse(dateText2);
                        if (date != null && date2 != null) {
                            // Within one prefix the later date sorts first; across prefixes the
                            // prefix order alone decides, so files stay grouped by prefix.
                            if (prefix.equals(prefix2)) {
                                return date2.compareTo(date);
                            }
                            return prefix.compareTo(prefix2);
                        }
                    }
                } catch (Exception e) {
                }
                // Reached when either name misses the pattern, a parse throws, or a date is null;
                // the names are then compared in reverse, so "b.txt" sorts before "a.txt".
                return name2.compareTo(name);
            // Ordering uses the checked state first, then pressed state, then child position, so the view
            // order breaks every tie.
            case 1:
                MaterialButtonToggleGroup materialButtonToggleGroup = (MaterialButtonToggleGroup) context;
                MaterialButton materialButton = (MaterialButton) first;
                MaterialButton materialButton2 = (MaterialButton) second;
                // Boolean false sorts before true, so unchecked buttons come ahead of checked ones
                // and unpressed ahead of pressed.
                compare = Boolean.valueOf(materialButton.isChecked()).compareTo(Boolean.valueOf(materialButton2.isChecked()));
                if (compare == 0) {
                    compare = Boolean.valueOf(materialButton.isPressed()).compareTo(Boolean.valueOf(materialButton2.isPressed()));
                    if (compare == 0) {
                        compare = Integer.compare(materialButtonToggleGroup.indexOfChild(materialButton), materialButtonToggleGroup.indexOfChild(materialButton2));
                    }
                }
                return compare;
            case 2:
                Collator collator = (Collator) context;
                RegionAction regionAction = (RegionAction) first;
                RegionAction regionAction2 = (RegionAction) second;
                FileLogger logCore = NavigatorUsbDataImport.LOG;
                RegionAction.DownloadResult success = RegionAction.DownloadResult.DOWNLOAD_SUCCESS;
                // Actions are split into succeeded and not succeeded; the unsuccessful ones sort
                // first, and within either group the collator orders the names.
                boolean firstSucceeded = regionAction.downloadResult == success;
                boolean secondSucceeded = regionAction2.downloadResult == success;
                // Traced: first failed and second succeeded gives -1; first succeeded and second
                // failed gives 1; two alike fall through to the name comparison.
                if (firstSucceeded || !secondSucceeded) {
                    if (firstSucceeded && !secondSucceeded) {
                        return 1;
                    }
                    return collator.compare(regionAction.name, regionAction2.name);
                }
                return -1;
            case 3:
                LatLng latLng = (LatLng) context;
                Place place = (Place) first;
                Place place2 = (Place) second;
                GeoCoordinates geoCoordinates = place.getGeoCoordinates();
                GeoCoordinates geoCoordinates2 = place2.getGeoCoordinates();
                // Places without coordinates go last, and two such places compare equal.
                if (geoCoordinates == null && geoCoordinates2 == null) {
                    return 0;
                }
                if (geoCoordinates != null && geoCoordinates2 == null) {
                    return -1;
                }
                if (geoCoordinates == null) {
                    return 1;
                }
                // The one-element array receives the distance in meters, and the first result is
                // copied out before the second call overwrites the same array; distances of 120
                // and 80 give a positive value, so the nearer place sorts first.
                float[] results = new float[1];
                Location.distanceBetween(geoCoordinates.latitude, geoCoordinates.longitude, latLng.latitude, latLng.longitude, results);
                float firstDistance = results[0];
                Location.distanceBetween(geoCoordinates2.latitude, geoCoordinates2.longitude, latLng.latitude, latLng.longitude, results);
                return Float.compare(firstDistance, results[0]);
            case 4:
                SearchEngineHereBase searchEngineHereBase = (SearchEngineHere) context;
                Place firstPlace = (Place) first;
                Place secondPlace = (Place) second;
                // Titles are trimmed so leading or trailing spaces do not move a place, and the
                // engine's collator then orders them.
                return searchEngineHereBase.collator.compare(firstPlace.getTitle().trim(), secondPlace.getTitle().trim());
            default:
                IdentityHashMap identityHashMap = (IdentityHashMap) context;
                Address address = (Address) first;
                Address address2 = (Address) second;
                // The IdentityHashMap matches the exact Address object, not an equal copy, so an
                // address that was not put in the map gets null and sorts after every mapped one;
                // mapped addresses go in ascending value order.
                Double firstValue = (Double) identityHashMap.get(address);
                Double secondValue = (Double) identityHashMap.get(address2);
                if (firstValue == null && secondValue == null) {
                    return 0;
                }
                if (firstValue != null && secondValue == null) {
                    return -1;
                }
                if (firstValue == null) {
                    return 1;
                }
                return Double.compare(firstValue.doubleValue(), secondValue.doubleValue());
        }
    }
}
