/*
 * Callback interface with one method that receives an exception.
 */
package unnamed;

public interface FailureListener {
  void onFailure(Exception exception);
}
