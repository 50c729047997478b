/*
 * Turns location fixes from the navigation engine into odometer readings and a log of journeys.
 * Each valid fix adds its distance from the previous fix to the business or private total, which
 * is saved in shared preferences. The fix then either extends the ongoing journey or, after a stop
 * or a long gap, closes it and starts a new one. Closed journeys that are long enough in time and
 * distance are appended to the OdometerData store, and the odometer screens are refreshed. Journey
 * and location fields are shared between callbacks and guarded by lock; the constructor publishes
 * the singleton and registers both listeners.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.preference.PreferenceManager;
import android.text.format.Time;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;
import com.altevo.navigator.RtgNav;
import com.altevo.navigator.odometer.HistoryFragment;
import com.altevo.navigator.odometer.Journey;
import com.altevo.navigator.odometer.OdometerData;
import com.altevo.navigator.odometer.RecentJourneyData;
import com.altevo.navigator.odometer.OdometerActivity;
import com.altevo.navigator.odometer.OdometersFragment;
import com.altevo.navigator.search.NearestResults;
import com.altevo.navigator.search.Search;

import java.io.File;
import java.util.Vector;

public final class OdometerTracker implements LocationSink, Callback2, SharedPreferences.OnSharedPreferenceChangeListener {

    public final SharedPreferences preferences;
    /**
     * Set by the constructor, so the most recently built tracker is the one reached through this
     * field.
     */
    public static OdometerTracker instance = null; //singleton
    public static float businessOdometer = 0; //business odometer reading in meters
    public static float privateOdometer = 0; //private odometer reading in meters
    public int odometerType = 3; //odometer type: 1 business, 2 private, 3 off
    public boolean behaviourEnabled = false; //true if odometer behaviour enabled
    public boolean moving = false; //true if currently moving
    
    //use this object to synchonize access to shared variables
    public final Object lock = new Object();    

    public Location previousLocation = null; //previous location fix, use to compute distance from current
    public Location currentLocation = null; //last location fix
    public Location journeyStart = null; //actual journey start
    public Location journeyEnd = null; //last estimated journey end
    /**
     * Compared against millisecond differences after multiplying by 1000, so the default of 300
     * means a gap of 300000 ms.
     */
    public int separateSeconds = 300; //5 minutes to fragment journey
    /**
     * Receives every fix that would extend a journey; a true result from addAndCheckStopped ends
     * the journey, and resetJourney empties it.
     */
    public final RecentJourneyData journeyDetector = new RecentJourneyData();
    /**
     * Category written into the store: 1 is logged as business, 2 as private, and anything else as
     * unknown; readOdometerType derives it from odometerType.
     */
    public int journeyKind = 1;    
    public float journeyDistance = 0; //length of ongoing journey (meters)
 
    public StringTriple currentPlace = null; //name of place where we are

    /**
     * A value of 0 means no fix has arrived since the last gap reset, which disarms the gap check
     * in stop().
     */
    public long lastFixTime = 0; //system time of last valid fix

    /**
     * Journey log, created last in the constructor with year and month at -1 and the odometer
     * folder as its directory.
     */
    public final OdometerData store;

    /**
     * Inputs are milliseconds of arc, so dividing by 3600000 gives degrees: 180000000 becomes
     * 50.0. Location.convert separates degrees, minutes and seconds with colons, and the
     * replaceFirst calls turn the first colon into a degree sign and the second into an
     * apostrophe. with_eol puts a newline between latitude and longitude instead of a comma.
     */
    public static String formatCoordinates(final int latitude, final int longitude, boolean with_eol)
    {
        String lat = Location.convert(latitude / 3600000.0, Location.FORMAT_SECONDS);
        String lon = Location.convert(longitude / 3600000.0, Location.FORMAT_SECONDS);
        
        String coords = with_eol ? "\n" : ",";
        
        lat = lat.replaceFirst(":", "\u00b0").replaceFirst(":", "'");
        lon = lon.replaceFirst(":", "\u00b0").replaceFirst(":", "'");
        
        return CommonUtils.concat(StringUtils.quote(lat, "\""), coords, StringUtils.quote(lon, "\""));
    }

    public static StringTriple buildPlace(Context s, Location l)
    {
        // Degrees times 3600000 give milliseconds of arc, and the cast truncates toward zero: 50.5
        // becomes 181800000, the unit formatCoordinates divides back out.
        int latitude = (int)(l.getLatitude() * 60 * 60 * 1000);
        int longitude = (int)(l.getLongitude() * 60 * 60 * 1000);
        boolean near = false;
        
        // All three fields start as coordinate text, with the label split over two lines; value is
        // never replaced below, so it always stays as coordinates.
        StringTriple result = new StringTriple();
        result.name = formatCoordinates(latitude, longitude, false);
        result.label = formatCoordinates(latitude, longitude, true);
        result.value = formatCoordinates(latitude, longitude, false);
        
        NearestResults r = Search.getInstance().findStreet(latitude, longitude);

        Vector<SearchResultItem> items = r != null ? r.items : null;
        
        if (items != null && !items.isEmpty()) {
            // Items with neither a name nor an address are skipped and mark the place as only
            // near; the first item that has content decides the result and ends the loop.
            for (SearchResultItem i : items) {
                if (i.name.isEmpty() && i.address.isEmpty()) {
                    //only the first result may be an exact match
                    near = true;
                    continue;
                }
                
                if (!i.address.isEmpty()) {
                    result.name = StringUtils.concatParts(new StringBuilder().append(i.name).append(" ("), i.address, ")");
                    result.label = StringUtils.concatParts(new StringBuilder().append(i.name).append(" ("), i.address, ")");
                } else {
                    result.name = i.name;
                    result.label = i.name;
                }
                
                // The result is returned unchanged only when no empty item came before it and its
                // sortOrder is at most 100; otherwise both name and label get the "near" prefix.
                if (!near && i.sortOrder <= 100)
                    return result;
                
                result.name = s.getString(R.string.text_near) + " " + result.name;
                result.label = s.getString(R.string.text_near) + " " + result.label;
                
                return result;
            }
        }
        
        // With no results, or only empty items, the coordinate text stands.
        return result;
    }

    /**
     * Milliseconds between the fix times of journeyStart and journeyEnd, or 0 while either is
     * missing; finishJourney calls it while already holding lock, which Java monitors allow.
     */
    public final long getJourneyDuration()
    {
        synchronized (lock) {
            if (journeyStart == null || journeyEnd == null)
                return 0;
            
            return journeyEnd.getTime() - journeyStart.getTime();
        }
    }
    
    public final void finishJourney(Context currentContext)
    {
        synchronized (lock) {
            if (journeyStart == null || journeyEnd == null)
                return;
            
            long duration = getJourneyDuration(); //milliseconds
            
            if (duration < 30000) { //ignore journeys shorter than 30 seconds
                //clean store
                journeyStart = null;
                journeyEnd = null;
                return;
            }
            
            float[] ctr = new float[1];
            // Measures the straight-line distance between the two endpoints, not journeyDistance,
            // so a loop that ends within 50 m of its start is dropped as well.
            Location.distanceBetween(journeyStart.getLatitude(), journeyStart.getLongitude(), journeyEnd.getLatitude(), journeyEnd.getLongitude(), ctr);
            if (ctr[0] < 50) { //ignore journeys shorter than 50 meters
                //clean store
                journeyStart = null;
                journeyEnd = null;
                return;
            }
            
            StringTriple from = buildPlace(currentContext, journeyStart);
            StringTriple to = buildPlace(currentContext, journeyEnd);

            // Both times are stored in UTC, matching the way onLocation builds fix times.
            Time time_start = new Time("UTC");
            Time time_end = new Time("UTC");

            time_start.set(journeyStart.getTime());
            time_end.set(journeyEnd.getTime());
            
            // The distance is truncated to whole meters.
            store.appendJourney(journeyKind == 1 ? Journey.JourneyType.E_JOURNEY_BUSINESS : journeyKind == 2 ? Journey.JourneyType.E_JOURNEY_PRIVATE : Journey.JourneyType.E_JOURNEY_UNKNOWN, time_start, from.name, from.value, time_end, to.name, to.value, (int)journeyDistance);
            
            OdometerActivity o = OdometerActivity.instance;
            if (o != null) {
                HistoryFragment historyFrg = (HistoryFragment) o.getSupportFragmentManager().findFragmentByTag(
                        "android:switcher:2131428936:1");

                if(historyFrg != null) {
                    // The history list is refreshed by posting a UiRunnable to its activity's UI
                    // thread instead of touching views here.
                    historyFrg.getActivity().runOnUiThread(
                            new UiRunnable(historyFrg, (byte) 22));
                }
            }
            
            //clean store
            journeyStart = null;
            journeyEnd = null;
        }
    }
    
    /**
     * Closes the ongoing journey through finishJourney first, so it is stored before any field is
     * reset, then starts a new one at copies of currentLocation, or leaves no start when there is
     * no location.
     */
    public final void resetJourney(Context context)
    {
        synchronized (lock) {
            finishJourney(context);
            
            //reset values
            if (currentLocation != null) {
                journeyStart = new Location(currentLocation);
                journeyEnd = new Location(currentLocation);
            } else {
                //clean store
                journeyStart = null;
                journeyEnd = null;
            }
            
            journeyDistance = 0.0f;
            currentPlace = null;
            // Emptying the detector keeps fixes from the old journey out of stop detection for the
            // new one.
            journeyDetector.elements.clear();
            
            OdometerActivity o = OdometerActivity.instance;
            if (o != null) {
                // The display shows an unknown place, zero distance and zero time.
                o.updateOdometerDisplay(o.getResources().getString(R.string.text_unknown), 0.0f, 0);
            }
        }
    }
    
    /**
     * The preference holds a numeric string, default "2", used as an index into
     * StringUtils.typeTable(3); a non-numeric value makes parseInt throw NumberFormatException,
     * and a null string keeps the type off (3).
     */
    public final void readOdometerType(Context context, SharedPreferences preferences)
    {
        String s = preferences.getString(context.getString(R.string.cfg_odo_type), "2");
        
        int new_type = 3;
        
        if (s != null)
            new_type = StringUtils.typeTable(3)[Integer.parseInt(s)];
        
        // Returning when the type is unchanged keeps repeated preference reads from cutting the
        // ongoing journey.
        if (new_type == odometerType)
            return;
        
        odometerType = new_type;

        // business and private journeys follow the odometer; with the odometer off they are undetermined
        switch(StringUtils.kindIndexOf(odometerType)) {
        case 0:
            journeyKind = 1;
            break;
        case 1:
            journeyKind = 2;
            break;
        case 2:
            journeyKind = 3;
            break;
        }
        
        //reset values
        resetJourney(context);
    }
    
    /**
     * Order matters here: readOdometerType runs before store is assigned. This works only because
     * journeyStart is still null, so the resetJourney it triggers returns from finishJourney
     * before touching store.
     */
    public OdometerTracker(final NavigatorApplication s)
    {
        instance = this;
        
        RtgNav.getInstance().addNavigationListener(this);
        
        preferences = PreferenceManager.getDefaultSharedPreferences(s.getBaseContext());

        readOdometerType(s, preferences);
        
        businessOdometer = preferences.getFloat(s.getString(R.string.cfg_odo_business), 0);
        privateOdometer = preferences.getFloat(s.getString(R.string.cfg_odo_private), 0);
        
        behaviourEnabled = preferences.getBoolean(s.getString(R.string.cfg_odo_behaviour), false);
        separateSeconds = preferences.getInt(s.getString(R.string.cfg_odo_seconds_to_separate_journeys), 300);
        
        // Registered after the initial reads, so later changes to type and behaviour arrive
        // through onSharedPreferenceChanged.
        preferences.registerOnSharedPreferenceChangeListener(this);
        
        File appDir = s.getAppDataStore().rootDir;
        
        File historyDir = new File(appDir, "odometer");
        
        store = new OdometerData();
        store.currentYear = -1;
        store.currentMonth = -1;
        store.logDirectory = historyDir;
        // Creates the odometer folder under the app data root when it does not exist yet.
        historyDir.mkdirs();
    }
    
    @Override
    public void stop() {

        // With behaviour enabled, a stationary vehicle keeps its journey open however long the
        // gap.
        if (behaviourEnabled && !moving)
            return;
        
        synchronized (lock) {
            if (lastFixTime > 0) {
                // Fires once a fix has been seen and none has arrived for separateSeconds of
                // device time; with 300 s, a fix at t and a check at t + 300000 ms qualify.
                if ((System.currentTimeMillis() - lastFixTime) >= separateSeconds * 1000L) {
                    //let's wipe the current location, we might be looking for GPS
                    //note that this is not a regular (valid) location update
                    currentLocation = null;
                    
                    // With currentLocation null, resetJourney stores the old journey and leaves no
                    // start, so the next fix begins a new one; previousLocation is kept, so that
                    // fix still adds its distance from the last fix before the gap.
                    resetJourney(NavigatorApplication.instance);
                    
                    // Zeroing lastFixTime stops the reset from repeating until another valid fix
                    // arrives.
                    lastFixTime = 0;
                }
            }
        }
    }

    @Override
    public void onLocation(int latitude, int longitude, int altitude,
                                 int accuracy, int ground_accuracy, int speed,
                                 int direction, int year, int month, int day,
                                 int hour, int minute, int second,
                                 boolean valid, float confidence)
    {
        // Fixes are ignored while the odometer is off, or while behaviour mode is on and the
        // vehicle is not moving.
        if (odometerType == 3 || (behaviourEnabled && !moving))
            return;
        
        // An invalid fix runs only the gap check in stop().
        if (!valid) {
            stop();
            return;
        }
        
        Context s = NavigatorApplication.instance;
        
        synchronized (lock) {
            Time t = new Time("UTC");
            currentLocation = new Location("");
            // Coordinates arrive in milliseconds of arc; dividing by 3600000 gives degrees.
            currentLocation.setLatitude((double)latitude / (60 * 60 * 1000));
            currentLocation.setLongitude((double)longitude / (60 * 60 * 1000));
            currentLocation.setSpeed(speed);
            // Time months count from 0, so the 1-based month is shifted down; the fields are read
            // as UTC.
            t.set(second, minute, hour, day, month - 1, year);
            currentLocation.setTime(t.toMillis(false));
            // lastFixTime uses the device clock while journey times come from the fix, so the gap
            // check in stop() and the one below measure different clocks.
            lastFixTime = System.currentTimeMillis();
            
            
            if (previousLocation != null) {
                float[] ctr = new float[1];
                Location.distanceBetween(previousLocation.getLatitude(), previousLocation.getLongitude(), currentLocation.getLatitude(), currentLocation.getLongitude(), ctr);

                // A fix at exactly the previous point returns before previousLocation, the totals
                // or the display change.
                if (ctr[0] == 0.0f)
                    return;

                // Type 3 never reaches this point, so distance is credited only to business (1) or
                // private (2).
                if (odometerType == 1)
                    businessOdometer += ctr[0];
                else if (odometerType == 2)
                    privateOdometer += ctr[0];

                SharedPreferences.Editor e = preferences.edit();
                e.putFloat(s.getString(R.string.cfg_odo_business), businessOdometer);
                e.putFloat(s.getString(R.string.cfg_odo_private), privateOdometer);
                // Both totals are written on every fix that moved; apply() saves them
                // asynchronously.
                e.apply();
                
                // Gap between the two fix times in milliseconds, compared with separateSeconds ×
                // 1000 below.
                long timeDelta = currentLocation.getTime() - previousLocation.getTime();
                
                //a journey finished or reset without a location has no start: this fix begins the next one
                if (journeyStart == null || journeyDetector.addAndCheckStopped(currentLocation.getTime(), currentLocation.getLatitude(), currentLocation.getLongitude(), ctr[0]) ||
                    timeDelta >= separateSeconds * 1000L) {
                    // A restart happens when there is no journey start, when the detector reports
                    // a stop, or when fixes are at least separateSeconds apart; this step's
                    // distance counts toward the odometer but not toward the new journey.
                    resetJourney(s);
                    
                    //record new place (coordinates format)
                    currentPlace = buildPlace(s, currentLocation);
                } else {
                    // Otherwise the step lengthens the journey and moves its end to this fix.
                    journeyDistance += ctr[0];
                    journeyEnd = new Location(currentLocation);
                }
            } else { //!previousLocation
                //record new place (coordinates format)
                currentPlace = buildPlace(s, currentLocation);
                
                // The first fix starts a journey with zero distance; journeyEnd is set only by
                // later fixes.
                journeyDistance = 0.0f;
                journeyStart = new Location(currentLocation);
            }
            
            // Stored as a copy, so this reference point does not change when currentLocation is
            // replaced.
            previousLocation = new Location(currentLocation);
            
            OdometerActivity o = OdometerActivity.instance;
            if (o != null) {
                String address = currentPlace != null && currentPlace.label != null ?
                        currentPlace.label : o.getResources().getString(R.string.text_unknown);

                OdometersFragment p = (OdometersFragment) OdometerActivity.instance.getSupportFragmentManager().findFragmentByTag(
                        "android:switcher:2131428936:0");
                if(p!=null) {
                    p.updateJourneyValues(businessOdometer, privateOdometer);
                }

                // Every path above leaves journeyStart non-null here; elapsed time is shown only
                // when positive, so a fix 90000 ms after the start shows 90 s, while an earlier
                // fix time shows 0.
                if (currentLocation.getTime() > journeyStart.getTime()) {
                    OdometerActivity.instance.updateOdometerDisplay(address, journeyDistance,
                            currentLocation.getTime() - journeyStart.getTime());
                } else {
                    OdometerActivity.instance.updateOdometerDisplay(address, journeyDistance, 0);
                }
            }
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPrefs,
            String key) {

        Context s = NavigatorApplication.instance;

        // A null key, sent when the preferences are cleared, rereads both settings.
        if (key == null || key.equals(s.getString(R.string.cfg_odo_type)))
            readOdometerType(s, sharedPrefs);
        
        if (key == null || key.equals(s.getString(R.string.cfg_odo_behaviour)))
            behaviourEnabled = sharedPrefs.getBoolean(s.getString(R.string.cfg_odo_behaviour), false);
    }

    @Override
    public void onLoad() {
    }

    @Override
    public void onBegin() {
    }

    @Override
    public void onProgress(int mc, boolean moving) {
        // In behaviour mode, the change from moving to stopped closes the journey; the new state
        // is stored afterwards, so each transition is seen once.
        if (this.moving && !moving && behaviourEnabled)
            finishJourney(NavigatorApplication.instance);
        
        this.moving = moving;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onError(int reason) {
    }
}
