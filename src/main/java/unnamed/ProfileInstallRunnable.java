/*
 * Action 0 moves profile installation onto a fresh background thread by handing a copy of this
 * runnable, with action 1, to a new pool. Action 1 or any other value calls ProfileInstaller.b
 * directly with a new ProfileExecutor.
 */
package unnamed;

import android.content.Context;

import androidx.profileinstaller.ProfileInstaller;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ProfileInstallRunnable implements Runnable {
  public final int action;
  public final Context context;

  public ProfileInstallRunnable(Context context, int i) {
    this.action = i;
    this.context = context;
  }

  @Override // java.lang.Runnable
  public final void run() {
    int action = this.action;
    Context context = this.context;
    switch (action) {
      case 0:
        // With a core size of 0 and no keep-alive, the pool's single worker thread ends once the
        // task finishes.
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(0, 1, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue());
        ProfileInstallRunnable profileInstallRunnable = new ProfileInstallRunnable(context, 1);
        threadPoolExecutor.execute(profileInstallRunnable);
        return;
      default:
        ProfileExecutor profileExecutor = new ProfileExecutor(0);
        ProfileInstaller.b(context, profileExecutor, ProfileInstaller.a, false);
        return;
    }
  }
}
