package unnamed;

import com.altevo.navigator.RtgNav;

/**
 * Kind 0 invalidates the route, and every other kind refreshes the truck restriction icons.
 */
public final class RtgNavRunnable2
implements Runnable {
    public final int kind;
    public final RtgNav nav;

    public RtgNavRunnable2(RtgNav nav, int kind) {
        this.kind = kind;
        this.nav = nav;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            default: {
                this.nav.applyTruckRestrictions();
                return;
            }
            case 0: 
        }
        this.nav.invalidateRoute();
    }
}
