/*
 * Firebase background-state listener. When the app comes to the foreground (background is false),
 * it takes the DefaultHeartBeatController held in the app's h field and calls its b method; moving
 * to the background does nothing.
 */
package unnamed;

import com.google.firebase.FirebaseApp;
import com.google.firebase.heartbeatinfo.DefaultHeartBeatController;

public final class HeartBeatForegroundListener implements FirebaseApp.BackgroundStateChangeListener {
  public final FirebaseApp firebaseApp;

  public HeartBeatForegroundListener(FirebaseApp firebaseApp) {
    this.firebaseApp = firebaseApp;
  }

  @Override // com.google.firebase.FirebaseApp.BackgroundStateChangeListener
  public final void onBackgroundStateChanged(boolean background) {
    Object ignored = FirebaseApp.k;
    if (!background) {
      ((DefaultHeartBeatController) this.firebaseApp.h.get()).b();
    }
  }
}
