/*
 * Declares a one-method callback that is handed a single boolean when notified.
 */
package unnamed;

public interface BooleanListener {

  void onChanged(boolean replies);
}
