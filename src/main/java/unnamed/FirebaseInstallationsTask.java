/*
 * Runnable that calls b() on the FirebaseInstallations instance it holds; both branches of the
 * mode switch make the same call, so the mode passed to the constructor does not change what runs.
 */
package unnamed;

import com.google.firebase.installations.FirebaseInstallations;

public final class FirebaseInstallationsTask implements Runnable {
  
  public final int mode;
  public final FirebaseInstallations installations;

  public FirebaseInstallationsTask(FirebaseInstallations firebaseInstallations, int mode) {
    this.mode = mode;
    this.installations = firebaseInstallations;
  }

  @Override
  public final void run() {
    switch(mode) {
      case 0: {
        Object object = FirebaseInstallations.l;
        installations.b();
        break;
      }
      default: {
        Object object = FirebaseInstallations.l;
        installations.b();
        break;
      }
    }
  }
}
