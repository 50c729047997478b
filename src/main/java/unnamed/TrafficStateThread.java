package unnamed;

import com.altevo.navigator.otis.Otis;

/**
 * Pauses the traffic server connection while no tiles or route traffic is wanted, and resumes it
 * when some is.
 */
public final class TrafficStateThread extends Thread {
    private final boolean active;

    public TrafficStateThread(boolean active) {
        super("MF Otis::trafficState");
        this.active = active;
    }

    @Override
    public void run() {
        Otis.setServerPaused(!active);
    }
}
