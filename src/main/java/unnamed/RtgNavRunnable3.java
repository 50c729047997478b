/*
 * Defers one call to the navigation singleton's checkRoutingPoint, using the index and flag
 * captured at construction, so the call can be posted and run later.
 */
package unnamed;

import com.altevo.navigator.RtgNav;

public final class RtgNavRunnable3 implements Runnable {
   public final boolean enabled;
   public final int index;

   public RtgNavRunnable3(int index, boolean enabled) {
      this.index = index;
      this.enabled = enabled;
   }

   @Override
   public final void run() {
      RtgNav.getInstance().checkRoutingPoint(this.index, this.enabled);
   }
}
