package unnamed;

import com.altevo.navigator.RtgNav;

/**
 * Runs a routing step on the thread it is posted to; kind 1 recomputes the route (Otis, when
 * traffic makes another route better).
 */
public final class RtgNavTask implements Runnable {
    private final RtgNav rtgNav;
    private final byte kind;

    public RtgNavTask(RtgNav rtgNav, byte kind) {
        this.rtgNav = rtgNav;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 1) {
            rtgNav.recomputeRouteAsync();
        }
    }
}
