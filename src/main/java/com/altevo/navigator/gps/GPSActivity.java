package com.altevo.navigator.gps;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.location.GnssStatus;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.altevo.navigator.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import unnamed.GnssData;
import unnamed.GpsLocationTracker;
import unnamed.GpsStatusListener;
import unnamed.LocationSink;
import unnamed.LocationUpdateRunnable;
import unnamed.MultiTypeComparator;
import unnamed.NightModeHelper;
import unnamed.RestartClickListener;
import unnamed.UiRunnable;

/** @brief Shows GPS information on the screen via
 *  SignalsView class for Signal bars, GPS info text panels
 *  and EarthView class for satellite positions
 *
 *  It cooperates with \ref GpsLocationTracker
 *
 */
public class GPSActivity extends NightModeHelper implements GpsStatusListener, LocationSink {
    public static final int DEFAULT_VALUE = 0;

    /** @brief master for all GPS/GNSS information on screen
     */
    public GnssData gpsInfo = null;
    /** @brief reference to widget to show satellite positions
     */
    public EarthView earthView = null;
    /** @brief reference to widget to show satellite signal bars
     */
    public SignalsView signalsView = null;
    /** @brief reference to widget with GPS location information
     */
    public TextView latitudeView = null;
    // and all the rest 
    public TextView longitudeView = null;
    public TextView altitudeView = null;
    public TextView azimuthView = null;
    public TextView speedView = null;
    public TextView satellitesView = null;
    public TextView systimeView = null;
    public TextView gpstimeView = null;
    public TextView providerView = null;

    @Override
    public void onGpsStatus(GpsStatus gpsStatus) {
        // The shared list is rebuilt in place on every event. Satellites with SNR of 0 or less are
        // dropped, and the rest are sorted before both views redraw.
        Iterator<GpsSatellite> iterator = gpsStatus.getSatellites().iterator();
        ArrayList satellites = gpsInfo.satellites;
        satellites.clear();
        while (iterator.hasNext()) {
            GpsSatellite satellite = iterator.next();
            // keep only satellites with a signal
            if (satellite.getSnr() > 0.0F) {
                satellites.add(satellite);
            }
        }
        Collections.sort(satellites, new MultiTypeComparator((byte) 3));
        earthView.setGPSInfo(gpsInfo);
        signalsView.setGPSInfo(gpsInfo);
    }

    @Override
    public void onSatelliteStatus(GnssStatus status) {
        // Only the latest status is kept; both views read it from the shared gpsInfo when they
        // redraw.
        gpsInfo.status = status;
        earthView.setGPSInfo(gpsInfo);
        signalsView.setGPSInfo(gpsInfo);
    }

    /**
     * The runnable takes these values in its own order, which differs from this method's:
     * numSvInFix comes before numSvInView, and year before azimuth.
     */
    @Override
    public void onLocation(int numSvInView, int numSvInFix, int usedPrn,
                                int elevationDegree, int azimuthDegree, int snrDbHz,
                                int year, int month, int day, int hourGMT, int minuteGMT, int secondGMT,
                                int millisecondGMT, boolean dateValid, float hdop) {
        // write values to GUI elements on the UI thread
        runOnUiThread(new LocationUpdateRunnable(this,
                numSvInFix, numSvInView, year, azimuthDegree, snrDbHz,
                usedPrn, elevationDegree, month,
                day, hourGMT, minuteGMT, secondGMT,
                millisecondGMT));
    }

    @Override
    public void stop() {
        // Hands restart handling to the UI thread.
        runOnUiThread(new UiRunnable(this, (byte) 21));
    }

    /** @brief   This method is called when the activity is first  created
     *
     *  gets references to views and info panels you need to cooperate with
     */
    @Override
    public void onCreate(Bundle icicle) {
        // The theme must be set before super.onCreate and setContentView, because SignalsView
        // reads its colours from the theme while being inflated.
        setTheme(getThemeResId(this));
        super.onCreate(icicle);
        setContentView(R.layout.activity_gps_info);

        // initialize GPS data storing array
        gpsInfo = new GnssData();
        // gpsInfo exists before onResume registers any listener, so callbacks always find it set.
        earthView = (EarthView) findViewById(R.id.earth);
        signalsView = (SignalsView) findViewById(R.id.signals);
        latitudeView = (TextView) findViewById(R.id.latitude);
        longitudeView = (TextView) findViewById(R.id.longitude);
        altitudeView = (TextView) findViewById(R.id.altitude);
        azimuthView = (TextView) findViewById(R.id.azimuth);
        speedView = (TextView) findViewById(R.id.speed);
        satellitesView = (TextView) findViewById(R.id.satellites);
        systimeView = (TextView) findViewById(R.id.systime);
        gpstimeView = (TextView) findViewById(R.id.gpstime);
        providerView = (TextView) findViewById(R.id.provider);

        // restart button
        View restart = findViewById(R.id.restart);
        restart.setOnClickListener(new RestartClickListener(this));

        ImageView iconView = (ImageView) findViewById(R.id.icon);
        Drawable iconDrawable = iconView.getDrawable();
        // SRC_IN keeps the icon's shape and replaces its colour with opaque white.
        iconDrawable.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.SRC_IN);

        setupInsets(findViewById(R.id.my_toolbar), findViewById(R.id.container), false, findViewById(R.id.restart), getResources());
    }

    /** @brief Stop listening to GPS when the activity is paused
     */
    @Override
    public void onPause() {
        super.onPause();
        GpsLocationTracker tracker = GpsLocationTracker.getInstance(this);
        // Mirrors onResume: the location listener is removed under listenersLock, and the status
        // listener is removed through removeGpsStatusListener. Both must go so that no callbacks
        // reach a paused activity.
        synchronized (tracker.listenersLock) {
            tracker.listeners.remove(this);
        }
        GpsLocationTracker.getInstance(this).removeGpsStatusListener(this);
    }

    /** @brief Start listening to GPS when the activity is resumed
     */
    @Override
    public void onResume() {
        super.onResume();
        // register to listen to GPS sensor
        GpsLocationTracker.getInstance(this).addListener(this);
        GpsLocationTracker tracker = GpsLocationTracker.getInstance(this);
        // The status listener is added while holding the lock that guards gpsStatusListeners.
        synchronized (tracker.gpsStatusLock) {
            tracker.gpsStatusListeners.add(this);
        }
    }
}
