/*
 * Simulates driving along the current route on a background thread. run() blocks the map fragments
 * and live GPS, then gets a start state, either directly or by prompting on the UI thread. It then
 * feeds successive route positions to the navigation engine until the destination, a stall, a stop
 * or engine status 7. onStepChanged and onDismiss are the UI's two answers: a state to start with,
 * or 0 to cancel. requestedState, started and finished are volatile flags shared by the simulation
 * and UI threads; finish() releases everything and sets finished.
 */
package unnamed;

import com.altevo.navigator.RoutingPoint;
import android.app.Activity;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.RtgNav;
import com.altevo.navigator.map.Map;
import com.altevo.navigator.map.MapActivity;
import com.altevo.navigator.map.MapFragment;

import java.util.Vector;

public final class NavigationTask implements StepListener, Runnable {
    public final AppConfig host;

    /**
     * -1 means no answer yet, 0 means the prompt was dismissed, and any other value is the
     * simulation state passed to the engine.
     */
    public volatile int requestedState;
    public volatile boolean started;
    public volatile boolean finished;

    public NavigationTask(AppConfig host) {
        this.host = host;
        this.started = false;
        this.finished = false;
        this.requestedState = -1;
    }

    /*
     * Finishes the simulation by cleaning up and setting the finished flag.
     */
    public final void finish(boolean simulate) {

        // Clearing started first makes the loop in run() stop at its next check.
        started = false;

        synchronized (host.lock) {
            for (MapFragment mapFragment : (Vector<MapFragment>) host.fragments) {
                // Posts action kind 0 to each fragment, the counterpart of the kind 2 action
                // posted when the simulation starts.
                MapFragment.post(new MapFragmentAction(mapFragment, (byte) 0));
            }
        }

        if (simulate) {
            // Only normal ends stop engine navigation; the status-7 exits pass false.
            RtgNav.getInstance().stopNavigate();
        }

        RtgNav.getInstance().resetPosition();
        // Undoes the GPS block set in run().
        GpsLocationTracker.getInstance(null).changeBlock(false);

        finished = true;

    }

    @Override
    public final void onDismiss() {

        final MapActivity activity = MapActivity.instance;
        // Setting 0 releases run() from its wait, and run() then calls finish(), which sets the
        // finished flag polled below.
        requestedState = 0;
        // Without an activity the caller returns at once. Otherwise it polls every 100 ms, ignores
        // interruptions, and returns only after finished is true.
        if (activity != null) {

            if (Map.getInstance().mode == 3) {
                NavigationHelper.cancel(activity);
            }

            // now we wait for finished flag
            while (!finished) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                }
            }
        }

    }

    // from StepListener interface

    @Override
    public final void onStepChanged(int state) {

        // While NavigationHelper.blocked is set the answer is dropped, requestedState stays -1,
        // and run() keeps waiting.
        if (!NavigationHelper.blocked) {
            requestedState = state;
            RtgNav.getInstance().startNavigation(com.altevo.navigator.navigation.NavigationStatus.Status.Source.ESimulation, requestedState, false, true);
        }

    }

    // from Runnable interface

    @Override
    public final void run() {

        final Activity activity = MapActivity.instance;
        // Without an activity the simulation only runs when a forced reload is requested.
        if ((activity == null) && (!NavigatorApplication.instance.forceReload)) return;


        requestedState = -1;
        finished = false;

        synchronized (host.lock) {
            for (MapFragment mapFragment : (Vector<MapFragment>) host.fragments) {
                MapFragment.post(new MapFragmentAction(mapFragment, (byte) 2));
            }
        }

        GpsLocationTracker.getInstance(null).changeBlock(true);

        // With no activity, or when forcing a reload, it starts from CarActionHandler.startState
        // without asking. Otherwise it shows a prompt on the UI thread, whose answer arrives
        // through onStepChanged or onDismiss.
        if ((activity == null) || (NavigatorApplication.instance.forceReload)) {
            requestedState = CarActionHandler.startState;
            RtgNav.getInstance().startNavigation(com.altevo.navigator.navigation.NavigationStatus.Status.Source.ESimulation, requestedState, false, true);
        } else {
            activity.runOnUiThread(new CompletionRunnable((byte) 5, this, activity, false));
        }

        started = true;

        // wait until the requested state has been set
        while (requestedState == -1) {
            // Polls once every stepDelay ms until one of the answer paths sets requestedState.
            try {
                Thread.sleep(host.stepDelay);
            } catch (Exception e) {
            }
        }

        if (requestedState == 0) {
            finish(true);
            host.onStartFailed(activity);
            return;
        }

        RtgNav rtg = RtgNav.getInstance();
        // nextPositionOnRoute fills these 12 values, and they are passed in order to
        // updateGPSPosition; indexes 0 and 1 are the x and y compared with the destination.
        int[] simPosition = new int[12];

        RoutingPoint destPoint = rtg.destination();

        // The first call passes 0L for the start position; later calls pass 1L to advance.
        rtg.nextPositionOnRoute(0L, requestedState, simPosition);

        int simStatus = rtg.updateGPSPosition(simPosition[0], simPosition[1], simPosition[2], simPosition[3], simPosition[4], simPosition[5], simPosition[6], simPosition[7], simPosition[8], simPosition[9], simPosition[10], simPosition[11], true, 1.0f);

        // Engine status 7 ends the simulation without stopping navigation.
        if (simStatus == 7)
        {
            finish(false);
            return;
        }

        rtg.zoomOnLastPosition();

        try {
            Thread.sleep(host.stepDelay);
        } catch (Exception e) {
        }

        int last_x, last_y;

        // Each pass sends the current position, waits one step and advances. A position reached on
        // the last advance may not yet be sent when the loop ends by destination or by stall,
        // which is why it is sent once more after the loop.
        while (started) {

            // Both coordinates matching the destination end the loop.
            if ((simPosition[0] == destPoint.x) && (simPosition[1] == destPoint.y)) {
                break;
            }

            simStatus = rtg.updateGPSPosition(simPosition[0], simPosition[1], simPosition[2], simPosition[3], simPosition[4], simPosition[5], simPosition[6], simPosition[7], simPosition[8], simPosition[9], simPosition[10], simPosition[11], true, 1.0f);

            if (simStatus == 7) {
                finish(false);
                return;
            }

            try {
                Thread.sleep(host.stepDelay);
            } catch (Exception e) {
            }

            last_x = simPosition[0];
            last_y = simPosition[1];

            rtg.nextPositionOnRoute(1L, requestedState, simPosition);

            // check if next simulated position changed from the last one
            if ((last_x == simPosition[0]) && (last_y == simPosition[1])) {
                // An advance that leaves x and y unchanged means the route cannot move further;
                // without this check the loop would resend the same point forever.
                break;
            }
        }

        // apply the last simulated position
        rtg.updateGPSPosition(simPosition[0], simPosition[1], simPosition[2], simPosition[3], simPosition[4], simPosition[5], simPosition[6], simPosition[7], simPosition[8], simPosition[9], simPosition[10], simPosition[11], true, 1.0f);

        finish(true);
    }
}
