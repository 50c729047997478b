/*
 * Two-step task for the pan mode screen. Kind 0 runs on a worker thread: it advances the shared
 * MapModeManager singleton's mode and then posts a kind 1 instance to the car context's main
 * looper. There, kind 1 invalidates the screen so it is redrawn.
 */
package unnamed;

import android.os.Handler;

import com.altevo.navigator.auto.PanModeScreen;
import com.altevo.navigator.map.MapModeManager;

public final class PanModeRedrawRunnable implements Runnable {
   public final int kind;
   public final PanModeScreen screen;

   public PanModeRedrawRunnable(PanModeScreen screen, int kind) {
      this.kind = kind;
      this.screen = screen;
   }

   @Override
   public final void run() {
      switch(this.kind) {
      case 0:
         MapModeManager manager = MapModeManager.getInstance();
         manager.cycleMode();
         // the free-moving modes are skipped with one more step
         if (MapModeManager.getInstance().mode == MapModeManager.Mode.MODE_CENTER_OFF || MapModeManager.getInstance().mode == MapModeManager.Mode.MODE_ROTATE) {
            MapModeManager current = MapModeManager.getInstance();
            current.cycleMode();
         }

         // Route overview and local map modes also send the align-map action before the redraw is
         // posted.
         if (MapModeManager.getInstance().mode == MapModeManager.Mode.MODE_NAV_ROUTE_OVERVIEW || MapModeManager.getInstance().mode == MapModeManager.Mode.MODE_NAV_LOCAL_MAP) {
            this.screen.session.execute("ACTION_SHOW_ALIGN_MAP");
         }

         (new Handler(this.screen.getCarContext().getMainLooper())).post((Runnable)(new PanModeRedrawRunnable(this.screen, 1)));
         break;
      default:
         this.screen.invalidate();
      }

   }
}
