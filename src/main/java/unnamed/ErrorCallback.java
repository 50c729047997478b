/*
 * Listener that receives, through onError, the Throwable that caused a failure.
 */
package unnamed;

public interface ErrorCallback extends Listener {
    void onError(Throwable uhoh);
}
