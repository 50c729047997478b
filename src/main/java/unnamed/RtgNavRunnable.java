/*
 * Wraps one RtgNav setting change as a Runnable, choosing the call by mode and passing the stored
 * flag: 0 runs applySignpostsMinimized, 1 runs setSignpostsEnabled, and any other value runs
 * applyLineToDestination.
 */
package unnamed;

import com.altevo.navigator.RtgNav;

public final class RtgNavRunnable implements Runnable {
    public final int mode;
    public final RtgNav nav;
    public final boolean enabled;

    public RtgNavRunnable(RtgNav rtgNav, boolean z, int i) {
        this.mode = i;
        this.nav = rtgNav;
        this.enabled = z;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                this.nav.applySignpostsMinimized(this.enabled);
                return;
            case 1:
                this.nav.setSignpostsEnabled(this.enabled);
                return;
            default:
                this.nav.applyLineToDestination(this.enabled);
                return;
        }
    }
}
