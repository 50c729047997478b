/*
 * Singleton bridge between Java callers and the native search engine: getInstance creates the
 * object and runs jniInit once, and every other call needs that to have happened first. Most
 * public methods log their call when defaultMode is at least 2, then call the matching native
 * method while holding the shared lock, so native calls from UI and worker threads never overlap.
 * Strings go to the native side as bytes, and replies that come back as delimited strings are
 * parsed into Pairs, KeyValueNodes or HistoryItems. The temp-context calls let an activity hand
 * the native search state to its next instance, and nearPositions mirrors the positions the native
 * side has accepted.
 */
package com.altevo.navigator.search;

import android.app.Activity;
import android.content.Context;
import android.util.Pair;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.PlayerBase;
import com.altevo.navigator.R;

import java.util.ArrayList;
import java.util.Vector;

import unnamed.CommonUtils;
import unnamed.FileLogger;
import unnamed.FlavorConfig;
import unnamed.HistoryItem;
import unnamed.KeyValueNode;
import unnamed.NearestSearchThread;
import unnamed.SearchResult2;
import unnamed.SearchResultAdapter;
import unnamed.SearchResultItem;
import unnamed.StringUtils;
import unnamed.TaggedHolder;
import unnamed.VehicleTypeSelectListener;

// Bridge to the native search logic
public class Search extends PlayerBase {

    /**
     * Volatile so the unsynchronised first check in getInstance sees either null or a fully
     * constructed, already initialised object.
     */
    public static volatile Search instance = null;

    /**
     * Raw list of (longitude, latitude) Integer Pairs, holding only positions that
     * jniAddNearPosition accepted; resetNear clears it together with the native list.
     */
    public final ArrayList nearPositions = new ArrayList();

    public TaggedHolder controller;
    public SearchCenterAddressFragment addressFragment;
    public NearestSearchThread currentTask = null;
    public boolean resultsPending = false;
    public String selectedId = "-";

    /** Kinds of search; the native calls take them as the ints 1 to 4 (StringUtils.typeName). */
    public enum SearchMode { NONE, ADDRESS, POI, IMPORTS }

    /** Origin of a nearest-POI search; passed on in extras by its ordinal. */
    public enum PositionSource { ENoSource, EMapCenter, EGpsPosition, EDestination, EAlongRoute, EMapPosition }

    private native void jniInit();
    public native void jniClean();

    private native void jniSetMode(int type);

    private native void jniGetDetail(byte[] placeId);

    private native String[] jniGetHistoryFiles(int source);

    private native String jniGetResultCoordinates();

    private native void jniDeleteTempContext();
    private native void jniSaveTempContext();
    private native boolean jniLoadTempContext();

    private native void jniSetKey(byte[] key);

    private native String jniGetSelectedId();

    private native boolean jniLoadLastSavedContext(int source);

    private native String[] jniLoadedContextFields(int source);

    private native int jniCurrentPageType();

    private native SearchResults jniGetResults(int resType);

    private native void jniSearchResultAction(boolean isAlt);

    private native void jniFTS(byte[] query, int contextType);
    private native void jniFTS2old(byte[] query);
    private native void jniFTSFilter(byte[] query, int newFilter, int contextType);

    private native String jniGetAddress(int longitude, int latitude);

    private native boolean jniIsValidCoordinate(int[] mC);

    private native void jniNarrow(byte[] streetId);

    private native int[] jniParseCoordinates(String query);

    private native NearestResults jniFind(int type, byte[] query, byte[] queryType, int longitude, int latitude, int distance, int maxResultCount, int maxGroupCount);
    private native NearestResults jniFindStreet(int longitude, int latitude, int distance);

    private native NearestResults jniFindOnScreen(int longitude, int latitude, int distance, boolean street);
    private native void jniResetNear();
    private native boolean jniAddNearPosition(int X, int Y);

    private native NearestGroups jniGetGroups();

    private native NearestGroups jniGetTypes(boolean secondGroup, byte[] groupId);

    private native String jniContextGo(boolean go);

    private native void jniNearestResultAction(String action, int[] kapedia);

    private native void jniLoadHistoryFile(int source, int persistent);

    private native String jniLoadContext(int contextType, int index);

    private native String jniGetNearestResultCoordinates(int index);

    /**
     * Double-checked locking: the second null test inside the lock stops two racing threads from
     * each creating an engine.
     */
    public static Search getInstance() {

        if (instance == null) {

            synchronized (lock) {
                if (instance == null) {

                    if (defaultMode >= 2) {
                        FileLogger.LOGGER.dump("Search::Search()");
                    }

                    Search search = new Search();
                    search.jniInit();
                    // The object is published only after jniInit returns, so no thread can call
                    // native methods on an uninitialised engine.
                    instance = search;
                }
            }
        }

        return instance;
    }

    // load a saved search into search history
    public void loadHistoryFile(int source, boolean persistent) {

        if (defaultMode >= 2) {
            FileLogger.LOGGER.dump("Search::loadHistoryFile(" + persistent + "," + source + ")");
        }

        synchronized (lock) {
            jniLoadHistoryFile(CommonUtils.typeValue(persistent ? 3 : 2), source);
        }
    }

    public void doResultAction(boolean isdouble) {

        if (defaultMode >= 2) {
            FileLogger.LOGGER.dump("Search::doResultAction(" + isdouble + ")");
        }

        synchronized (lock) {
            jniSearchResultAction(isdouble);
        }
    }

    public void loadFullTextSearch(int filter, String query) {
        if (defaultMode >= 2) {
            // Carriage returns are replaced with '#' only in the log text, so a multi-line query
            // stays on one log line.
            FileLogger.LOGGER.dump("Search::fts(" + query.replace('\r', '#') + "," + filter + ")");
        }

        // A blank or whitespace-only query returns before any native call, so the native side
        // keeps its previous results.
        if (query.trim().isEmpty())
            return;

        synchronized (lock) {
            // getBytes uses the platform default charset, which is UTF-8 on Android.
            jniFTS(query.getBytes(), filter);
        }
    }

    public void loadFullTextSearchFilter(int newFilter, int contextType, String filter) {
        if (defaultMode >= 2) {
            FileLogger.LOGGER.dump("Search::ftsFilter(" + filter + "," + newFilter + "," + contextType + ")");
        }

        synchronized (lock) {
            jniFTSFilter(filter.getBytes(), newFilter, contextType);
        }
    }

    public void loadFullTextSearchOld(String query) {
        if (defaultMode >= 2) {
            FileLogger.LOGGER.dump("Search::fts2old(" + query + ")");
        }

        synchronized (lock) {
            jniFTS2old(query.getBytes());
        }
    }

    public void getDetailSearch(String city) {
        if (defaultMode >= 2) {
            FileLogger.LOGGER.dump("Search::getDetail(" + city + ")");
        }

        synchronized (lock) {
            jniGetDetail(city.getBytes());
        }
    }

    /**
     * Converts the native list of saved searches into HistoryItems; each item keeps its index in
     * the native array, so it can still point back to the right entry after other entries are
     * skipped.
     */
    public ArrayList getHistoryFiles(int source) {
        if (defaultMode >= 2) {
            String sourceName;
            if (source == 1) {
                sourceName = "";
            } else if (source == 2) {
                sourceName = "address";
            } else if (source == 3) {
                sourceName = "poi";
            } else if (source == 4) {
                sourceName = "imports";
            } else {
                throw null;
            }
            FileLogger.LOGGER.dump("Search::getHistoryFiles(" + sourceName + ")");
        }

        synchronized (lock) {
            String[] names = jniGetHistoryFiles(CommonUtils.typeValue(source));
            ArrayList history = new ArrayList();
            String line;
            if (names != null) {
                for (int i = 0; i < names.length; i++) {
                    // The split with limit 2 takes the text before the first '|' as the leading
                    // field and keeps every later '|' inside the remainder. Entries with no '|' at
                    // all are dropped.
                    String[] items = names[i].split("\\|", 2);
                    if (items.length >= 2) {
                        line = items[0];
                        names[i] = items[1];
                        // Remainders that are empty or start with '@' produce no item.
                        if (!names[i].isEmpty() && names[i].charAt(0) != '@') {
                            items = names[i].split("\\|");
                            // With three or more fields, the first three become the name and the
                            // two following HistoryItem fields. For example, "7|Oak Rd|Town|Area"
                            // gives line "7", name "Oak Rd", then "Town" and "Area". With fewer
                            // fields, only the first is kept and the other two are empty.
                            if (items.length >= 3) {
                                names[i] = items[0];
                                String street = items[1];
                                String region = items[2];
                                String country = items.length == 4 ? items[3] : "";
                                history.add(new HistoryItem(line, names[i], street, region, i));
                            } else {
                                names[i] = items[0];
                                history.add(new HistoryItem(line, names[i], "", "", i));
                            }
                        }
                    }
                }
            }
            return history;
        }
    }

    /**
     * The native call is made under the lock, while parsing happens outside it. A null reply or
     * one with fewer than two comma-separated fields gives (0, 0), so callers cannot tell a
     * missing result from a real origin. Non-numeric fields make parseInt throw
     * NumberFormatException.
     */
    public Pair getResultCoordinates() {
        if (defaultMode >= 2) {
            FileLogger.LOGGER.dump("Search::getResultCoordinates()");
        }

        String coordinates;
        synchronized (lock) {
            coordinates = jniGetResultCoordinates();
        }
        if (coordinates != null) {
            String items[] = coordinates.split(",");

            if (items.length >= 2) {
                return new Pair(Integer.parseInt(items[0]), Integer.parseInt(items[1]));
            } else {
                return new Pair(0, 0);
            }
        } else {
            return new Pair(0, 0);
        }
    }

    public void deleteTempContext() {
        synchronized (lock) {
            jniDeleteTempContext();
        }
    }

    public void saveTempContext() {
        synchronized (lock) {
            jniSaveTempContext();
        }
    }

    public boolean loadTempContext() {
        synchronized (lock) {
            return jniLoadTempContext();
        }
    }

    public void setKey(byte[] key) {
        if (defaultMode >= 2) {
            // The key bytes are decoded with the default charset, for logging only.
            FileLogger.LOGGER.dump("Search::setKey(" + new String(key) + ")");
        }

        synchronized (lock) {
            jniSetKey(key);
        }
    }

    public String getSelectedId() {
        if (defaultMode >= 2) {
            FileLogger.LOGGER.dump("Search::getSelectedId()");
        }

        synchronized (lock) {
            return jniGetSelectedId();
        }
    }

    public boolean loadLastSavedContext(int source) {
        if (defaultMode >= 2) {
            FileLogger.LOGGER.dump("Search::loadLastSavedContext(" + StringUtils.typeName(source) + ")");
        }

        synchronized (lock) {
            return jniLoadLastSavedContext(CommonUtils.typeValue(source));
        }
    }

    /**
     * A null native reply becomes an empty array, so callers can iterate without a null check.
     */
    public String[] getLoadedContextFields(int source) {
        if (defaultMode >= 2) {
            FileLogger.LOGGER.dump("Search::loadedContextFields(" + StringUtils.typeName(source) + ")");
        }

        synchronized (lock) {
            String[] items = jniLoadedContextFields(CommonUtils.typeValue(source));
            if (items == null) {
                items = new String[0];
            }
            return items;
        }
    }

    public int currentPageType() {
        if (defaultMode >= 2) {
            FileLogger.LOGGER.dump("Search::currentPageType()");
        }

        synchronized (lock) {
            return jniCurrentPageType();
        }
    }

    public void setMode(int modeType) {
        if (defaultMode >= 2) {
            FileLogger.LOGGER.dump("Search::setMode(" + StringUtils.typeName(modeType) + ")");
        }

        synchronized (lock) {
            jniSetMode(CommonUtils.typeValue(modeType));
        }
    }

    /**
     * Native and Java lists are cleared within one hold of the lock, so no other thread sees one
     * cleared and the other not.
     */
    public void resetNear() {
        synchronized (lock) {
            jniResetNear();
            nearPositions.clear();
        }
    }

    public void addNearPosition(int longitude, int latitude) {
        synchronized (lock) {
            // The position is mirrored only when the native side reports that it accepted it.
            if (jniAddNearPosition(longitude, latitude)) {
                nearPositions.add(new Pair(Integer.valueOf(longitude), Integer.valueOf(latitude)));
            }
        }
    }

    /**
     * Screen coordinates are divided by the display density scale and truncated before the native
     * lookup. For example, 300 px at scale 2.0 becomes 150. The search radius is fixed at 30.
     */
    public NearestResults findOnScreen(int longitude, int latitude, boolean useStreetSearch) {
        longitude = (int) (longitude / NavigatorApplication.getDensityScale());
        latitude = (int) (latitude / NavigatorApplication.getDensityScale());
        synchronized (lock) {
            return jniFindOnScreen(longitude, latitude, (int) (30), useStreetSearch);
        }
    }

    public boolean isValidCoordinate(Pair coordinates) {
        // The Pair's members are cast to int, so they must be non-null Integers; anything else
        // throws.
        int mC[] = {(int) coordinates.first, (int) coordinates.second};

        synchronized (lock) {
            return jniIsValidCoordinate(mC);
        }
    }

    public String loadContext(int source, int contextIndex) {
        if (defaultMode >= 2) {
            FileLogger.LOGGER.dump("Search::loadContext(" + StringUtils.typeName(source) + "," + contextIndex + ")");
        }

        synchronized (lock) {
            return jniLoadContext(CommonUtils.typeValue(source), contextIndex);
        }
    }

    public void narrow(byte[] streetId) {
        if (defaultMode >= 2) {
            FileLogger.LOGGER.dump("Search::narrow(" + new String(streetId) + ")");
        }

        synchronized (lock) {
            jniNarrow(streetId);
        }
    }

    /**
     * Like getResultCoordinates, a null or short native array maps to (0, 0) instead of failing.
     */
    public Pair parseCoordinates(String coordinate) {
        int mC[];

        synchronized (lock) {
            mC = jniParseCoordinates(coordinate);

        }

        if (mC == null || mC.length < 2) {

            return new Pair(0, 0);
        }

        return new Pair(mC[0], mC[1]);
    }

    /**
     * Street lookup around the given point with a fixed distance of 500.
     */
    public NearestResults findStreet(int longitude, int latitude) {
        synchronized (lock) {
            return jniFindStreet(longitude, latitude, (int) (500));
        }
    }

    public NearestResults find(int searchMode, String groupId, String placeId, int lon1, int lat1, int lon2, int lat2, int count) {

        synchronized (lock) {
            // groupId and placeId must be non-null, because getBytes is called on both.
            return jniFind(CommonUtils.typeValue(searchMode), groupId.getBytes(), placeId.getBytes(), lon1, lat1, lon2, lat2, count);
        }
    }

    public SearchResults getResults(Context mcontext, int searchMode) {
        if (defaultMode >= 2) {
            FileLogger.LOGGER.dump("Search::getResults(" + searchMode + ")");
        }

        SearchResults results;

        synchronized (lock) {
            // Only the native call holds the lock; placeholder substitution below works on the
            // returned objects outside it.
            results = jniGetResults(searchMode);
        }

        // Localised text replaces the %JOINT% and %COUNTY% placeholders in both title and subtitle.
        // With a null context the placeholders are left as they are.
        if (results != null && results.items != null) {
            String joint = null;
            String county = null;
            if(mcontext != null) {
                joint = mcontext.getString(R.string.search_joint);
            }
            if(mcontext != null) {
                county = mcontext.getString(R.string.search_county);
            }
            // Unchecked cast: the native layer must fill items with SearchResult2 objects. Each
            // title and subtitle must be non-null, because replace is called on them directly.
            for (SearchResult2 item : (Vector<SearchResult2>) results.items) {
                if(joint != null) {
                    item.title = item.title.replace("%JOINT%", joint);
                    item.subtitle = item.subtitle.replace("%JOINT%", joint);
               }
                if(county != null) {
                    item.title = item.title.replace("%COUNTY%", county);
                    item.subtitle = item.subtitle.replace("%COUNTY%", county);
                }
            }
        }

        return results;
    }

    public void nearestResultAction(String action, int[] kapedia) {
        // Only the "show_on_map" action reaches the native side; any other action string is
        // silently ignored.
        if (action.equals("show_on_map")) {
            synchronized (lock) {
                jniNearestResultAction(action, kapedia);
            }
        }
    }

    /**
     * Shows a dialog listing the place's items, with an optional street-view button located at the
     * first nearest result. A null place only shows a toast, and only when an activity is given.
     */
    public void showOnStreetView(NearestResults place, Activity activity) {
        if (place == null) {
            if (activity != null) {
                Toast.makeText(activity, activity.getString(R.string.show_on_streetview_failed), Toast.LENGTH_SHORT).show();
            }
            return;
        }
        // The item list is replaced in place, so the caller's NearestResults keeps the
        // deduplicated list.
        place.items = removeDuplicates(place.items);

        // The dialog position comes from native nearest result 0, not from the passed place.
        // Without that coordinate no dialog is shown.
        KeyValueNode coordinatesNode = getNearestResultCoordinates(0);
        if (coordinatesNode == null)
            return;

        // getNearestResultCoordinates stores the first parsed field in second and the second field
        // in first, so x and y here are the native order again.
        int x = ((Integer) coordinatesNode.second);
        int y = ((Integer) coordinatesNode.first);
        // Dividing by 3 600 000 scales the integers to degrees, for example 180000000 becomes
        // 50.0.
        float latitude = x / (float) (3600 * 1000);
        float longitude = y / (float) (3600 * 1000);

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);

        // The street-view button appears unless the flavour configuration turns
        // "google_street_view" off; it defaults to true.
        if (FlavorConfig.getBoolean(activity, "google_street_view", true)) {
            String buttonText = activity.getString(R.string.show_on_streetview);
            VehicleTypeSelectListener listener = new VehicleTypeSelectListener(activity, Double.toString(longitude), Double.toString(latitude));
            alertDialog.setPositiveButton(buttonText, listener);
        }

        ListView listView = new ListView(activity);
        SearchResultAdapter listAdapter = new SearchResultAdapter(activity, true, true);
        // The list is shown collapsed and without selection, as information only.
        listAdapter.collapsed = true;
        Vector items = place.items;
        listAdapter.selectionMode = false;
        listAdapter.items = items;
        listAdapter.notifyDataSetChanged();
        listView.setAdapter(listAdapter);

        alertDialog.setView(listView);

        alertDialog.setTitle(R.string.location_info);
        alertDialog.setIcon(R.drawable.ic_alert_info);
        alertDialog.create().show();
    }

    public NearestGroups getGroups() {
        synchronized (lock) {
            return jniGetGroups();
        }
    }

    public NearestGroups getTypes(String groupId, boolean inGroup) {
        synchronized (lock) {
            return jniGetTypes(inGroup, groupId.getBytes());
        }
    }

    public String[] getAddress(int longitude, int latitude) {
        String res;

        synchronized (lock) {
            res = jniGetAddress(longitude, latitude);
        }

        if (res == null)
            return new String[0];
        else
            return res.split("\\r?\\n");
    }

    /**
     * Expects the native reply "a,b,c". A null reply or one with fewer than three fields returns
     * null, and non-numeric fields throw NumberFormatException. For "100,200,5", first becomes
     * 200, second 100 and third 5.
     */
    public KeyValueNode getNearestResultCoordinates(int index) {
        if (defaultMode >= 2) {
            FileLogger.LOGGER.dump("FindNearest::" + "getResultCoordinates()");
        }

        String coordinates;
        synchronized (lock) {
            coordinates = jniGetNearestResultCoordinates(index);
            if (coordinates == null) {
                return null;
            }
        }

        String items[] = coordinates.split(",");

        if (items.length < 3) return null;

            Integer x = Integer.parseInt(items[0]);
            Integer y = Integer.parseInt(items[1]);
            Integer z = Integer.parseInt(items[2]);

            KeyValueNode mucha = new KeyValueNode((byte) 4, false);
            mucha.first = y;
            mucha.second = x;
            mucha.third = z;
            return mucha;
    }

    /**
     * Keeps the first occurrence of each element in the original order, comparing with equals
     * through contains, which is quadratic in the size. A null input gives an empty Vector.
     * Elements are cast to SearchResultItem, so any other type throws ClassCastException.
     */
    public static Vector removeDuplicates(Vector vector) {
        Vector domo = new Vector();
        if(vector!=null) {
            for (int i = 0; i < vector.size(); i++) {
                if (!domo.contains(vector.get(i))) {
                    domo.add((SearchResultItem) vector.get(i));
                }
            }
        }
        return domo;
    }

    public String contextGo(boolean srvup) {
        if (defaultMode >= 2) {
            FileLogger.LOGGER.dump("Search::contextGo(" + srvup + ")");
        }

        synchronized (lock) {
            // The native reply is returned unchanged, possibly null.
            return jniContextGo(srvup);
        }
    }
}
