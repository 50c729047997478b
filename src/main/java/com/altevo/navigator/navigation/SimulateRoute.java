/*
 * Runs a simulated drive. SimRunnable gets a route index, either from the car session or from an
 * interactive route calculation, then asks RtgNav for each next position on that route and feeds
 * it back as a GPS fix every stepDelay milliseconds. Real GPS updates are blocked while this runs
 * and are restored in finish(), and registered SimulationListeners receive onStarted and
 * onStopped. The single instance also owns a background thread with its own Looper, whose Handler
 * is stored in handler.
 */
package com.altevo.navigator.navigation;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.RoutingPoint;
import com.altevo.navigator.RtgNav;
import com.altevo.navigator.auto.NavigatorSession;
import com.altevo.navigator.gps.GPS2;
import com.altevo.navigator.map.Map;
import com.altevo.navigator.map.MapActivity;
import com.altevo.navigator.utils.RouteCalculator;

import java.util.Iterator;
import java.util.Vector;

public class SimulateRoute {

    public interface SimulationListener {
        void onStarted();
        void onStopped();
    }


    /** Speed of simulation in milliseconds - time delay between position requests. */
    public int stepDelay = 1000;

    public static SimulateRoute inst;
    final public SimRunnable runnable;

    /**
     * handler is assigned on the new thread after Looper.prepare(), so it stays null until that
     * thread has run.
     */
    private SimulateRoute() {
        final SimulateRoute self = this;
        Thread thread = new Thread("MF SimulateRoute::SimulateRoute") {
            @Override
            public void run() {
                Looper.prepare();

                Handler handler = new Handler();
                self.handler = handler;

                Looper.loop();
            }
        };
        thread.start();

        runnable = new SimRunnable();
    }

    /**
     * Creates the instance, and with it the looper thread, on the first call only.
     */
    public static SimulateRoute getInstance() {
        if (inst == null) {
            inst = new SimulateRoute();
        }
        return inst;
    }


    /* Listeners */
    public final Object listenersLock = new Object();
    /**
     * Holds SimulationListener objects; run() and finish() iterate it under listenersLock, so code
     * that changes it should hold the same lock.
     */
    final public Vector listeners = new Vector();


    public Handler handler = null;

    public boolean isRunning() {
        return runnable.running;
    }

    public void stop() {
        runnable.running = false;
        handler.removeCallbacks(runnable);
    }

    /**
     * Polls every 100 ms until finish() has set finished, so it must not be called on the thread
     * running run() before finish() has been reached.
     */
    public void stopAndWait(Activity activity) {
        runnable.running = false;

        Map map = Map.getInstance();
        if (map.mode == Map.Mode.CHOOSE_ROUTE)
            RouteCalculator.setNoRouteChosen(activity);

        while (!runnable.finished) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException ex) {
            }
        }

        handler.removeCallbacks(runnable);
    }

    public class SimRunnable implements Runnable, RouteCalculator.OnFinishedListener {
        /**
         * These flags are volatile because one thread writes them and another polls them: run(),
         * the route callbacks and stopAndWait().
         */
        public volatile boolean running = false;
        public volatile boolean finished = false;
        public volatile int routeIndex = -1;

        @Override
        public void run() {
            final Activity activity = MapActivity.instance;
            // Without an activity, simulation only proceeds while the car session runs.
            if (activity == null && !NavigatorApplication.instance.autoRunning) return;

            // routeIndex -1 means no answer yet, 0 means no route, and any other value is the
            // route to follow.
            routeIndex = -1;
            finished = false;

            // notify listeners
            synchronized (listenersLock) {
                for (Iterator i = listeners.iterator(); i.hasNext(); ) {
                    ((SimulationListener)i.next()).onStarted();
                }
            }

            // inhibit gps updates
            GPS2.getInstance(null).adjustBlock(true);

            // This branch runs whenever the car session runs, and also for a null activity, which
            // the earlier return allows only in that case.
            if (activity == null || NavigatorApplication.instance.autoRunning) {
                // route index is taken from the car session
                routeIndex = NavigatorSession.statusCode;
                RtgNav rtg = RtgNav.getInstance();
                rtg.startNavigation(NavigationStatus.Status.Source.ESimulation, routeIndex, false, true);
            } else {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        RouteCalculator.calculateRoute(activity, NavigationStatus.Status.Source.ESimulation, SimRunnable.this);
                    }
                });
            }

            running = true;

            // Polls at stepDelay intervals until onRouteChosen or onNoRoute sets routeIndex, or
            // until the car branch above has set it.
            while (routeIndex == -1) {
                // wait until a route is chosen
                try {
                    Thread.sleep(stepDelay);    // sleeping time determines speed of simulation
                } catch (Exception e) {
                    continue;
                }
            }

            // no route chosen
            if (routeIndex == 0) {
                // finish() runs first, so finished is already true and stopAndWait() returns at
                // once instead of waiting on its own thread.
                finish(true);
                stopAndWait(activity);
                return;
            }

            // route chosen, start simulation
            RtgNav rtg = RtgNav.getInstance();
            // p[0] and p[1] hold the position compared with the destination's x and y, and all
            // twelve values are passed to updateGPSPosition in order.
            int[] p = new int[12];
            RoutingPoint dest = rtg.destination();

            // get the initial position
            rtg.nextPositionOnRoute(0, routeIndex, p);

            // update gps with coordinates of the position
            int nRet = rtg.updateGPSPosition(
                p[0],
                p[1],
                p[2],
                p[3],
                p[4],
                p[5],
                p[6], p[7], p[8],
                p[9], p[10], p[11],
                true, 1.0f);

            // A result of 7 ends the simulation without stopping navigation.
            if (nRet == 7) {
                finish(false);
                return;
            }

            // zoom on last position
            rtg.zoomOnLastPosition();

            try {
                Thread.sleep(stepDelay);
            } catch (Exception e) {
            }

            int[] curp = new int[2];
            // curp keeps the position from before each advance, so a step that does not move can
            // be detected.
            curp[0] = p[0];
            curp[1] = p[1];

            // The loop ends when stop() clears running, when the destination is reached, or when
            // advancing no longer changes the position.
            while (running) {
                // stop at the destination
                if (p[0] == dest.x && p[1] == dest.y)
                    break;

                nRet = rtg.updateGPSPosition(
                    p[0],
                    p[1],
                    p[2],
                    p[3],
                    p[4],
                    p[5],
                    p[6], p[7], p[8],
                    p[9], p[10], p[11],
                    true, 1.0f);
                if (nRet == 7) {
                    finish(false);
                    return;
                }

                try {
                    Thread.sleep(stepDelay);
                } catch (Exception e) {
                }

                curp[0] = p[0];
                curp[1] = p[1];
                rtg.nextPositionOnRoute(1, routeIndex, p);

                if ((curp[0] == p[0]) && (curp[1] == p[1]))
                    break;
            }

            // The last position reached is sent once more after the loop, and then finish(true)
            // stops navigation.
            rtg.updateGPSPosition(
                    p[0],
                    p[1],
                    p[2],
                    p[3],
                    p[4],
                    p[5],
                    p[6], p[7], p[8],
                    p[9], p[10], p[11],
                    true, 1.0f);
            finish(true);
        }

        @Override
        public void onRoutesFound() {

        }

        @Override
        public void onNoRoute() {
            final MapActivity activity = MapActivity.instance;
            // Setting 0 releases the wait loop in run(), which then takes the no-route path.
            routeIndex = 0;

            if (activity == null) return;

            Map map = Map.getInstance();
            if (map.mode == Map.Mode.CHOOSE_ROUTE)
                RouteCalculator.setNoRouteChosen(activity);

            // Blocks the caller until run() has completed finish().
            while (!finished) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException ex) {
                }
            }
        }

        @Override
        public void onRouteChosen(int selected) {
            // A choice that arrives while a calculation is still running is ignored, so run()
            // keeps waiting.
            if (RouteCalculator.calculating) return;

            routeIndex = selected;

            RtgNav rtg = RtgNav.getInstance();
            rtg.startNavigation(NavigationStatus.Status.Source.ESimulation, routeIndex, false, true);
        }

        /**
         * finished is set last, so threads polling it in stopAndWait() or onNoRoute() resume only
         * after the listeners have been told, navigation has optionally stopped, the position has
         * been reset and GPS has been unblocked.
         */
        public void finish(boolean finishnav) {
            running = false;

            // notify listeners
            synchronized (listenersLock) {
                for (Iterator i = listeners.iterator(); i.hasNext(); ) {
                    ((SimulationListener)i.next()).onStopped();
                }
            }
            if (finishnav) {
                RtgNav.getInstance().stopNavigate();
            }
            RtgNav.getInstance().resetPosition();

            // restore gps updates
            GPS2.getInstance(null).adjustBlock(false);

            finished = true;
        }
    }   // SimRunnable

}
