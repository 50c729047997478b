/*
 * Receives an operation's lifecycle events, progress percentages with an indeterminate flag, and
 * error codes.
 */
package unnamed;

public interface Callback2 {
  void onBegin();

  void onCancel();

  void onLoad();

  void onFinish();

  void onProgress(int percentage, boolean indeterminate);

  void onError(int errorCode);
}
