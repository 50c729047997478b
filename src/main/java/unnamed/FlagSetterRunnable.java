/*
 * Runnable that sets a shared AtomicBoolean to true when run; every id takes the same path, so the
 * id does not change the outcome.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

public final class FlagSetterRunnable implements Runnable {
  public final int id;
  public final AtomicBoolean flag;

  public FlagSetterRunnable(AtomicBoolean atomicBoolean, int i) {
    this.id = i;
    this.flag = atomicBoolean;
  }

  @Override // java.lang.Runnable
  public final void run() {
    switch (this.id) {
      case 0:
        this.flag.set(true);
        return;
      default:
        this.flag.set(true);
        return;
    }
  }
}
