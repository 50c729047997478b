/*
 * Runnable that asks the navigation singleton to check the routing point at index, passing the
 * negation of the stored state.
 */
package unnamed;

import com.altevo.navigator.RtgNav;

public final class NavToggleTask implements Runnable {
    public final int index;
    public final boolean state;

    public NavToggleTask(int index, boolean state) {
        this.index = index;
        this.state = state;
    }

    @Override
    public final void run() {
        RtgNav.getInstance().checkRoutingPoint(this.index, !this.state);
    }
}
