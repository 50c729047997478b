package unnamed;

import android.view.MotionEvent;

/**
 * Declares touch handling: consuming events, receiving them and toggling whether touches are
 * enabled.
 */
public interface TouchHandler {
  boolean consumeTouch(MotionEvent event);

  void onTouch(MotionEvent event);

  void setTouchEnabled(boolean enabled);
}
