package com.altevo.navigator;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.altevo.navigator.gps.GPS2;
import com.altevo.navigator.utils.RouteCalculator;

import java.util.Vector;

/**
 *  Allows navigation simulation on routes.
 *
 *  On simulation end executes RtgNav.java stopNavigate. 
 */

public class SimulateRoute {

    /**
     * Created lazily by getInstance, which holds no lock, so two first calls from different
     * threads could each build an instance.
     */
    private static SimulateRoute mInstance = null; //singleton instance of class
    /**
     * Pause between simulation steps in milliseconds; start resets it to 1000, so a sampling time
     * must be set after start to take effect.
     */
    private int mTime = 1000; //simulation sampling time in milliseconds (5000 is 5 seconds)
    private int mSamples = 1; //simulation samples (each sample is one simulation step)
    private Vector<SimulationListener> mListeners = null; //listeners array
    private Activity mActivity = null; //Activity required for route calculations
    private Handler mHandler = null; //handler for simulation
    private SimRunnable mRunnable = null; //task for simulation

    /**
     * The handler is set on the new looper thread, so it may still be null just after
     * construction; start waits for it before posting.
     */
    private SimulateRoute() {
        mListeners = new Vector<SimulationListener>();
        mRunnable = new SimRunnable();
        // simulation is done in separate thread
        new Thread() {
            public void run() {
                Looper.prepare();
                synchronized (SimulateRoute.this) {
                    mHandler = new Handler();
                    SimulateRoute.this.notifyAll();
                }
                Looper.loop();
            }
        }.start();
    }

    // simulation task
    private class SimRunnable implements Runnable, RouteCalculator.OnFinishedListener {

        private volatile boolean mRunning = false; // is simulation running
        private volatile int mRtgid = -1;          // route ID to simulate
        private volatile boolean mCancelled = false; // stop requested for current run

        /**
         * Interruptions are swallowed, so a sleep may end early without any signal.
         */
        private void sleep() {
           try {Thread.sleep(mTime); } catch(Exception e) {} 
        }
        
        /**
         * Listeners hear onSimStart before GPS input is blocked and before the route is asked for;
         * mRtgid is reset to -1 so run waits for this calculation's result and not an earlier one.
         */
        private void begin() {
            mRtgid = -1;
            mCancelled = false;
            synchronized(mListeners) {
                for (SimulationListener l : mListeners) {
                    l.onSimStart();                    
                }
            }
            //block input from GPS
            GPS2.getInstance(null).blockUpdate(true);
            //start route navigation
            RtgNav.getInstance().startNavigate();
            // route calculation runs on UI thread
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    RouteCalculator.calculateRoute(mActivity, SimRunnable.this, false);
                }
            });
        }

        /**
         * Always clears the running flag, tells listeners, resets the position and unblocks GPS;
         * navigation is stopped only when stopnav is true.
         */
        private void end(boolean stopnav) {
            mRunning = false;
            synchronized(mListeners) {
                for (SimulationListener l : mListeners) {
                    l.onSimStop();                    
                }
            }
            if (stopnav) {
                RtgNav.getInstance().stopNavigate();
            }
            RtgNav.getInstance().resetPosition();
            //unblock input from GPS
            GPS2.getInstance(null).blockUpdate(false);
        }

        /**
         * Runs on the handler's looper thread and blocks it for the whole simulation; route ID -1
         * means pending, 0 means no route found, and any other value is the route to follow.
         */
        public void run() {
            begin();
            //wait for calculation result
            while (mRtgid == -1) sleep();
            // No route was found: navigation is stopped and the task is removed so a later start
            // begins fresh.
            if (mRtgid == 0) {
                // cannot find route, stop simulation
                end(true);    
                SimulateRoute.this.stop();
                return;
            }
            mRunning = !mCancelled;
            RtgNav r = RtgNav.getInstance();
            // Filled by nextPositionOnRoute; all 12 values go to updateGPSPosition in order, with
            // data[0] and data[1] compared against the destination's lat and lon.
            int [] data = new int[12];            
            int gpsFixFound;
            RoutingPoint dest = r.getDestination();
            
            //find initial position
            r.nextPositionOnRoute(0, mRtgid, data);
            sleep();
            // run until destination is reached
            while (mRunning && (data[0] != dest.lat || data[1] != dest.lon)) {        
                //send position update
                gpsFixFound = r.updateGPSPosition(data[0], data[1], data[2], data[3], data[4], data[5], data[6], data[7], data[8], data[9], data[10],data[11], true /*use mock location*/);
                // A return value of 7 ends the simulation without stopping navigation, so
                // end(false) leaves navigation running.
                if (gpsFixFound == 7) {
                    // route is finished
                    end(false);
                    return;
                }
                sleep();
                // Moves mSamples steps along the route per loop, so a larger interval covers the
                // route in fewer updates.
                r.nextPositionOnRoute(mSamples, mRtgid, data);
            }
            //final position
            //send position update
            r.updateGPSPosition(data[0], data[1], data[2], data[3], data[4], data[5], data[6], data[7], data[8], data[9], data[10],data[11], true /*use mock location*/);
            end(true);            
        }

        /**
         * Stays false while the route is being calculated, so it reports true only once positions
         * are being sent.
         */
        public boolean isRunning() {
            return mRunning;
        }

        public void cancel() {
            mCancelled = true;
            mRunning = false;
        }

        // route calculation finished
        @Override
        public void onRouteFound(int rtgid) {
            // Called back from the UI thread and read by the polling loop on the simulation
            // thread.
            mRtgid = rtgid;
        }

        // route calculation finished
        @Override
        public void onRouteNotFound() {
            mRtgid = 0;
        }
    }

    // SINGLETON START

    /** Singleton method returns instance of class */
    public static SimulateRoute getInstance() {
        // Not synchronized, so two threads calling this for the first time could each create an
        // instance.
        if (mInstance == null) {
            mInstance = new SimulateRoute();
        }
        return mInstance;
    }

    // SINGLETON END

    /** 
     * Starts simulation for current routing point destination.
     * 
     * @param context Activity required for route calculation
     */
    public void start(Activity context) {
        mTime = 1000;
        mActivity = context;
        synchronized (this) {
            while (mHandler == null) {
                try { wait(); } catch (InterruptedException e) { }
            }
        }
        // A call made while a run is already queued or running adds another run after it on the
        // same looper.
        mHandler.post(mRunnable);   
    }
    
    /** 
     * Stops simulation.
     */
    public void stop() {
        // Only flags the loop; the current sleep still completes before the loop checks it and end
        // runs.
        mRunnable.cancel();
        mHandler.removeCallbacks(mRunnable);
    }

    /** 
    * Adds simulation listener. 
    * 
    * @param listener Simulation listener
    */
    public void addSimulationListener(SimulationListener listener) {
        synchronized(mListeners) {
            mListeners.add(listener);
        }
    }

    /** Removes simulation listener. */
    public void removeSimulationListener(SimulationListener listener) {
        synchronized(mListeners) {
            mListeners.remove(listener);
        }
    }

    /** 
     * Returns if simulation is running. 
     * 
     * @return True if simulation is running
     */
    public boolean isRunning() {
        return mRunnable.isRunning();
    }

    /** 
     * Sets simulation sampling time in milliseconds. 
     * 
     * @param time Simulation sampling time in milliseconds (5000 is 5 seconds)
     */
    public void setSamplingTime(int time) {
       // Takes effect at the next sleep; start overwrites it with 1000.
       mTime = time; 
    }

    /** 
     * Returns simulation sampling time in milliseconds. 
     * 
     * @return Simulation sampling time in milliseconds
     */
    public int samplingTime() {
       return mTime; 
    }

    /** 
     * Sets samples for simulation. 
     * 
     * @param n Samples for simulation, positive (each sample is one simulation step)
     */
    public void setSamplesInterval(int n) {
        // Zero or negative values are ignored, so the step count stays at least 1.
        if (n > 0) {
            mSamples = n;
        }
     }

    /** 
     * Returns samples for simulation. 
     * 
     * @return Samples for simulation (each sample is one simulation step)
     */
    public int samplesInterval( ) {
        return mSamples;
    }
}
