/*
 * BaseObserver subclass that only stores the ObserverTarget given at construction.
 */
package unnamed;

public final class ForwardingObserver extends BaseObserver {
  public final ObserverTarget delegate;

  public ForwardingObserver(ObserverTarget d) {
    this.delegate = d;
  }
}
