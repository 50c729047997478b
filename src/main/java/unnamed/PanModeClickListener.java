/*
 * Handles the buttons of the pan mode car screen, one listener per kind. Kind 0 pops the screen.
 * Kinds 1 and 3 send search and zoom-out actions to the session, and any unmatched kind sends
 * zoom-in. Kind 2 starts a background thread that cycles the map mode.
 */
package unnamed;

import androidx.car.app.model.OnClickListener;

import com.altevo.navigator.auto.PanModeScreen;

public final class PanModeClickListener implements OnClickListener {
   public final int kind;
   public final PanModeScreen screen;

   public PanModeClickListener(PanModeScreen screen, int kind) {
      this.kind = kind;
      this.screen = screen;
   }

   @Override
   public final void onClick() {
      int kind = this.kind;
      PanModeScreen screen = this.screen;
      switch(kind) {
      case 0:
         screen.getScreenManager().pop();
         break;
      case 1:
         screen.session.execute("ACTION_SEARCH");
         break;
      // The mode change runs on a new thread, and the redraw is then posted back to the main
      // looper by that task.
      case 2:
         (new Thread((Runnable)(new PanModeRedrawRunnable(screen, 0)))).start();
         break;
      case 3:
         screen.session.execute("ACTION_ZOOM_OUT");
         break;
      default:
         screen.session.execute("ACTION_ZOOM_IN");
      }

   }
}
