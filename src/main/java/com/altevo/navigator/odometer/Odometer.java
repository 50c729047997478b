package com.altevo.navigator.odometer;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.preference.PreferenceManager;
import android.text.format.Time;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;
import com.altevo.navigator.RtgNav;
import com.altevo.navigator.gps.GPS2;
import com.altevo.navigator.navigation.NavigationStatus;
import com.altevo.navigator.search.NearestResult;
import com.altevo.navigator.search.NearestResults;
import com.altevo.navigator.search.Search;

import java.io.File;

/**
 * Receives GPS fixes, navigation state and settings changes; the mode, distances and journey
 * fields are shared across these callbacks and guarded by lock.
 */
public class Odometer implements GPS2.GPSListener, RtgNav.NavigationListener,
        SharedPreferences.OnSharedPreferenceChangeListener{

    /**
     * Odometer operation mode.
     */
    public enum OdometerType{
        ODOMETER_BUSINESS,		///< odometer counts business trips
        ODOMETER_PRIVATE,		///< odometer counts private trips
        ODOMETER_OFF			///< no trips are recorded
    }

    /**
     * Set by the constructor, so the most recently constructed Odometer wins.
     */
    public static Odometer instance = null;						///< pointer to the only instance of this class in the system
    public OdometerType odometerType = OdometerType.ODOMETER_OFF;  ///< current operation mode
    /**
     * Static and persisted to preferences after every movement, so the totals outlive any one
     * instance.
     */
    public static float businessDistance;					///< overall business distance driven
    public static float privateDistance;					///< overall private distance driven
    public boolean navigationOnly = false;						///< record trips just when navigating (true) or all the time? (false)
    public boolean navigating = false;							///< we are currently navigating
    public final Object lock = new Object();					///< used to sync data access

    public Location previousLocation = null;					///< location received on last update
    public Location currentLocation = null;					///< location received on current update
    public Location startLocation = null;						///< journey start location
    public Location endLocation = null;							///< journey last location
    public int pauseTimeoutSeconds = 300;						///< if there is no position update for this timeout, current trip is finished

    public final OdometerData data;								///< access to app data

    public final RecentJourneyData recentJourneys = new RecentJourneyData();           ///< last journeys undertaken
    public Journey.JourneyType journeyType = Journey.JourneyType.E_JOURNEY_UNKNOWN;	///< business or private trip
    public float journeyDistance=0;					///< distance driven on current journey in meters
    public LocationName currentName = null;            ///< readable address of last known location
    public final SharedPreferences preferences;		///< access to application settings
    public long lastUpdateTime = 0;					///< when the last location update was received
                                                        // we use this variable so that we can count time
                                                        // without subsequent location updates when device is stopped
                                                        // --> onReset() checks for time elapsed after last position update received
    public Odometer(NavigatorApplication app)
    {
        // Registered before preferences are read; a navigation callback can arrive while fields
        // still hold their defaults.
        instance = this;
        RtgNav.getInstance().addNavigationListener(this);
        preferences = PreferenceManager.getDefaultSharedPreferences(app.getBaseContext());
        // Runs before distances are loaded; because odometerType starts OFF, any other stored mode
        // calls startJourney, which finds no locations and records nothing.
        updateOdometerType(app, preferences);
        businessDistance = preferences.getFloat(app.getString(R.string.const_key_odometer_business_distance), 0);
        privateDistance = preferences.getFloat(app.getString(R.string.const_key_odometer_private_distance), 0);
        navigationOnly = preferences.getBoolean(app.getString(R.string.const_key_odometer_navigation_only), false);
        pauseTimeoutSeconds = preferences.getInt(app.getString(R.string.const_key_odometer_pause_timout), 300);   // 5 minutes
        preferences.registerOnSharedPreferenceChangeListener(this);

        File dir = new File(app.getInstallation().rootDirectory, "odometer");
        data = new OdometerData();
        // A year of -1 never matches a real date, so the first selectMonthFile call always builds
        // a file name.
        data.currentYear = -1;	// don't open any data file right now
        data.currentMonth = -1;
        data.logDirectory = dir;
        //noinspection ResultOfMethodCallIgnored
        dir.mkdirs();
    }

    /**
     * Listener called when the user changes some app settings. When start a new journey it takes place only
     * if the business/private mode changes.
     * @param sharedPreferences
     * @param key
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        Context c = NavigatorApplication.appContext;
        // A null key means preferences were cleared, so every odometer setting is reread.
        if (key == null || key.equals(c.getString(R.string.const_key_odometer_type))) {
            updateOdometerType(c, sharedPreferences);
        }
        if (key == null || key.equals(c.getString(R.string.const_key_odometer_navigation_only))) {
            navigationOnly = sharedPreferences.getBoolean(c.getString(R.string.const_key_odometer_navigation_only), false);
        }
    }

    /**
     * Set current odometer type according to the settings.
     * @param c
     * @param preferences
     */
    public void updateOdometerType(Context c, SharedPreferences preferences) {
        // parse odometer type from preferences
        String odoType = preferences.getString(c.getString(R.string.const_key_odometer_type), "2");
        // The stored string is an ordinal: "0" business, "1" private, "2" off. A non-numeric value
        // throws NumberFormatException and one outside 0..2 throws ArrayIndexOutOfBoundsException.
        OdometerType type = (odoType != null) ? OdometerType.values()[Integer.parseInt(odoType)] : OdometerType.ODOMETER_OFF;
        // Returning early keeps the running journey when the same mode is saved again.
        if (type == odometerType) {
            return; // no change
        }
        // close the running journey under its current type before switching
        finishJourney(c);
        // set current odometer type
        odometerType = type;
        // apply current odometer type
        switch (odometerType) {
            case ODOMETER_BUSINESS:
                journeyType = Journey.JourneyType.E_JOURNEY_BUSINESS;
                break;
            case ODOMETER_PRIVATE:
                journeyType = Journey.JourneyType.E_JOURNEY_PRIVATE;
                break;
            case ODOMETER_OFF:
                journeyType = Journey.JourneyType.E_JOURNEY_UNKNOWN;
                break;
        }
        // A mode change closes the current journey, saving it if it qualifies, and begins a new
        // one under the new type.
        startJourney(c);    // start a new journey
    }

    public static class LocationName {
        public String name;		///< short name
        public String fullName;	///< full street address if available
        public String coordinates; ///< just coordinates in geographic format
    }

    /*
    * Find a description of a location.
    * @param location
    */
    static public LocationName describeLocation(Context c, Location location) {
        // Degrees times 3,600,000 gives milliarcseconds; for example 50.0 degrees becomes
        // 180,000,000, which fits in an int because 180 degrees is 648,000,000.
        int cx = (int) (location.getLatitude() * 60 * 60 * 1000);   // convert to thousandths of arc second
        int cy = (int) (location.getLongitude() * 60 * 60 * 1000);
        LocationName result = new LocationName();
        // The coordinate text serves as the fallback name when no street is found.
        result.name = formatCoordinates(cx, cy, false);
        result.fullName = formatCoordinates(cx, cy, true);
        result.coordinates = formatCoordinates(cx, cy, false);

        // try to find house number and street
        Search s = Search.getInstance();
        NearestResults nearest = s.findStreet(cx, cy);
        boolean found = nearest != null && nearest.results != null && !nearest.results.isEmpty();
        if (found) {
            for (NearestResult n : nearest.results) {
                // Only the first result that has a street or a house number is used; the loop
                // breaks after it.
                if( (!n.street.isEmpty()) || (!n.houseNumber.isEmpty()) ) {
                    // either street name or house number is available
                    if (!n.houseNumber.isEmpty())    // number available
                    {
                        result.name = n.street + " (" + n.houseNumber + ')';
                        result.fullName = n.street + " (" + n.houseNumber + ')';
                    } else // no number
                    {
                        result.name = n.street;
                        result.fullName = n.street;
                    }
                    // found is false when an empty result came first, so the name gets the
                    // closest-to prefix even within 100 m.
                    if (found && n.distance <= 100)    // less than 100 meters from address geolocation
                    {
                    } else    // no match, display "closest to XXX street"
                    {
                        result.name = c.getString(R.string.str_odometer_closest_to) + " " + result.name;
                        result.fullName = c.getString(R.string.str_odometer_closest_to) + " " + result.fullName;
                    }
                    break;
                }
                // an empty result before the named one means the match is not exact
                found = false;
            }
        }
        return(result);
    }

    /**
     * Start odometer recording.
     * @param context
     */
    public void startJourney(Context context) {
        synchronized (lock) {
            // The previous journey is closed first so that its start and end are not overwritten
            // before being saved.
            finishJourney(context);
            if (currentLocation != null) {
                startLocation = new Location(currentLocation);
                endLocation = new Location(currentLocation);
            } else {
                startLocation = null;
                endLocation = null;
            }
            journeyDistance = 0;
            currentName = null;
            // The stop-detection history is cleared so old fixes cannot end the new journey early.
            recentJourneys.elements.clear();
            OdometerActivity a = OdometerActivity.current;
            if (a != null) {
                a.updateHeader(a.getResources().getString(R.string.str_odometer_undertermined_location), 0, 0); // no location
            }
        }
    }

    /**
     * Saves the journey only if it lasted at least 30 s and its endpoints are at least 50 m apart;
     * in every case except missing endpoints, the endpoints are cleared.
     */
    public void finishJourney(Context context) {
        synchronized (lock) {
            if (startLocation == null || endLocation == null) {
                return;
            }
            // Uses fix timestamps, not wall-clock time.
            if(this.getElapsedTime() < 30000) { // nothing recorded/recorded in less than 30 second -> ignore
                startLocation = null;
                endLocation = null;
                return;
            }
            // check distance from start to end
            float[] results = new float[1];
            Location.distanceBetween(startLocation.getLatitude(), startLocation.getLongitude(), endLocation.getLatitude(), endLocation.getLongitude(), results);
            if (results[0] < 50) {  // less than 50 meters from start/end point are ignored
                startLocation = null;
                endLocation = null;
                return;
            }
            // describe journey start and end point
            LocationName startName = describeLocation(context, startLocation);
            LocationName endName = describeLocation(context, endLocation);
            // prepare times for storing
            Time startTime = new Time(Time.TIMEZONE_UTC);
            startTime.set(startLocation.getTime());
            Time endTime = new Time(Time.TIMEZONE_UTC);
            endTime.set(endLocation.getTime());
            // Distance is cut to whole meters here.
            data.appendJourney(journeyType,
                    startTime, startName.name, startName.coordinates,
                    endTime, endName.name, endName.coordinates,
                    (int) this.journeyDistance);
            OdometerActivity a = OdometerActivity.current;
            if( a != null )
            {
                // The tag follows ViewPager's FragmentPagerAdapter naming; page 1 is the history
                // tab.
                HistoryFragment fragment = (HistoryFragment)a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":1");
                if( fragment != null )
                {
                    fragment.getActivity().runOnUiThread(fragment.new UpdateUITask());
                }
            }
            startLocation = null;
            endLocation = null;
        }
    }

    /**
     * Find elapsed time of current journey.
     * @return elapsed time in milliseconds or 0 if no start or endpoint found
     */
    public long getElapsedTime() {
        synchronized (lock) {
            if ((startLocation == null) || (endLocation == null)) {
                return 0;
            }
            // Can be negative if the end fix carries an earlier time than the start fix.
            return endLocation.getTime() - startLocation.getTime();
        }
    }

    /**
     * Takes milliarcseconds, as produced by describeLocation, and gives text such as 50°4'12.3"
     * with a comma or a newline between latitude and longitude.
     */
    public static String formatCoordinates(int cx, int cy, boolean multiline) {
        // convert to DMS
        double lat = (double)cx/(60*60*1000);
        double lon = (double)cy/(60*60*1000);
        String la = Location.convert(lat, Location.FORMAT_SECONDS);
        String lo = Location.convert(lon, Location.FORMAT_SECONDS);
        // Location.convert separates fields with colons; the first becomes the degree sign, the
        // second the minute mark.
        la = la.replaceFirst(":", "\u00b0").replaceFirst(":", "'");
        lo = lo.replaceFirst(":", "\u00b0").replaceFirst(":", "'");
        la += "\"";
        lo += "\"";
        return multiline ? (la + "\n" + lo) : (la + "," + lo);
    }

    /**
     * Check if there was no position update for longer period.
     * If so stop current journey.
     */
    @Override
    public void onReset() {
        // Does nothing when tracking is limited to navigation and no navigation is running.
        if( navigationOnly && !navigating )
        {
            return;
        }
        synchronized (lock) {
            // Zero means no fix since the last reset, which stops a second reset from firing.
            if (lastUpdateTime > 0) {
                long elapsedTime = System.currentTimeMillis() - lastUpdateTime;
                if (elapsedTime >= (long) pauseTimeoutSeconds * 1000) {
                    // Cleared before startJourney so the new journey has no start point until the
                    // next fix.
                    currentLocation = null;
                    startJourney(NavigatorApplication.appContext);
                    lastUpdateTime = 0;
                }
            }
        }
    }

    /**
     * Called when new GPS position received from the device.
     *
     * @param lat		latitude [thousandths of arc second]
     * @param lon		longitude [thousandths of arc second]
     * @param alt		altitude
     * @param heading	heading
     * @param sat		count of satellites in view
     * @param speed     speed
     * @param qual		fix quality
     * @param year		current date
     * @param month		current date
     * @param day		current date
     * @param hour		current time
     * @param min		current time
     * @param sec		current time
     * @param valid     basic measurements are valid
     * @param precision position precision
     */
    @Override
    public void onPosition(int lat, int lon, int alt, int heading, int sat, int speed, int qual,
                           int year, int month, int day, int hour, int min, int sec, boolean valid, float precision) {
        // Off and navigation-only checks come before the invalid-fix handling, so in those states
        // onReset is never reached from here.
        if( odometerType == OdometerType.ODOMETER_OFF ) {
            return;
        }
        if( navigationOnly && !navigating ) {
            return;
        }
        if( !valid )
        {
            // no info about location... don't lose current trip info and just don't update anything
            // eventually stop and start new trip...
            onReset();
            return;
        }
        Context c = NavigatorApplication.appContext;

        synchronized( lock )
        {
            Time lastTime = new Time(Time.TIMEZONE_UTC);
            // fill in a new location
            currentLocation = new Location("");
            currentLocation.setLatitude(lat / (60.0 * 60.0 * 1000));
            currentLocation.setLongitude(lon / (60.0 * 60.0 * 1000));
            currentLocation.setSpeed(speed);
            // set current time
            lastTime.set(sec, min, hour, day, month-1, year);
            currentLocation.setTime(lastTime.toMillis(false));
            // Wall-clock time is kept separately because onReset compares against the device
            // clock, not fix time.
            lastUpdateTime = System.currentTimeMillis();
            if( previousLocation != null )
                // we have previous location to compare with
            {
                float[] results = new float[1];
                Location.distanceBetween(previousLocation.getLatitude(),previousLocation.getLongitude(),
                        currentLocation.getLatitude(),currentLocation.getLongitude(),results);
                // An exact zero skips everything below, including previousLocation, lastUpdateTime
                // and the screen update.
                if( results[0] != 0 )
                    // we have actually moved
                {
                    if( odometerType == OdometerType.ODOMETER_BUSINESS )
                        businessDistance += results[0];
                    else
                    if( odometerType == OdometerType.ODOMETER_PRIVATE )
                        privateDistance += results[0];
                    // store values into preferences
                    SharedPreferences.Editor e = preferences.edit();
                    e.putFloat(c.getString(R.string.const_key_odometer_business_distance), businessDistance);
                    e.putFloat(c.getString(R.string.const_key_odometer_private_distance), privateDistance);
                    // apply writes asynchronously, so a write on every moving fix does not block
                    // the caller.
                    e.apply();

                    // A gap between fixes longer than the pause timeout also ends the trip, using
                    // GPS times.
                    boolean pauseTimeoutNotReached = (currentLocation.getTime() - previousLocation.getTime() < ((long)pauseTimeoutSeconds*1000));
                    // a journey finished or reset without a location has no start: this fix begins the next one
                    if( startLocation == null || recentJourneys.addAndCheckStopped(currentLocation.getTime(),
                        currentLocation.getLatitude(), currentLocation.getLongitude(),
                        results[0]) ||
                        !pauseTimeoutNotReached )
                        // we are stopped for a long time or moving back-and-forth within small area => we finish the trip
                        // if we haven't received a position update for a long time, we need to start a new trip as well
                    {
                        // The step that ended the trip is not added to the new journey, which
                        // starts at this fix.
                        startJourney(c);
                        currentName = describeLocation(c, currentLocation);
                    }
                    else
                    {
                        // add moved distance to the trip
                        journeyDistance += results[0];
                        endLocation = new Location(currentLocation);
                    }
                }
                else
                {
                    // not moved, nothing to update
                    return;
                }
            }
            else    // first received coordinates, no previous available (when app started)
            {
                // On the first fix a journey starts here without startJourney, so recentJourneys
                // is not cleared.
                currentName = describeLocation(c, currentLocation);
                journeyDistance = 0;
                startLocation = new Location(currentLocation);
            }
            // Copied so later changes to currentLocation do not alter the comparison point.
            previousLocation = new Location(currentLocation);

            OdometerActivity a = OdometerActivity.current;
            if( a != null )
            {
                String locationName = (currentName != null && currentName.fullName != null) ? currentName.fullName : a.getResources().getString(R.string.str_odometer_undertermined_location);
                OdometersFragment fragment = (OdometersFragment)a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":0");
                if( fragment != null )
                {
                    fragment.updateOdometers(businessDistance, privateDistance);
                }
                // even if we don't have info about the name of the location
                // we may still display the distance and elapsed time
                if (currentLocation.getTime() > startLocation.getTime()) {
                    a.updateHeader(locationName, journeyDistance, currentLocation.getTime() - startLocation.getTime());
                } else {
                    // we should actually never get into this branch - if the <= is the case
                    // and time of the first location is the same as now, there is no information to display
                    // -> journeyDistance should be zero as well
                    a.updateHeader(locationName, journeyDistance, 0);
                }
            }
        }
    }

    @Override
    public void onAlternativeSelected(int i) {
    }

    @Override
    public void onRoutePointReached2() {
    }

    @Override
    public void onDestinationReached() {
    }

    @Override
    public void onRouteNotFound() {
    }

    @Override
    public void onRouteLost() {
    }

    /**
     * Callback called when navigation is started or stopped.
     * @param status true: navigating, false: not navigating
     */
    @Override
    public void onNavigationStateChanged(boolean status, NavigationStatus.Status s) {
        // Only in navigation-only mode does stopping navigation close the journey; otherwise
        // recording continues.
        if( navigating && !status && navigationOnly ) {
            // we were navigating and just stopped
            synchronized (lock) {
                finishJourney(NavigatorApplication.appContext);
                previousLocation = null;    // next fix begins a new journey
            }
        }
        // Updated after the check so it still holds the old state when compared.
        navigating = status;
    }
}
