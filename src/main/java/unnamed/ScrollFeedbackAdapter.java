/*
 * Adapts the platform ScrollFeedbackProvider to the ScrollFeedbackCallback interface: the provider
 * is created once for the given NestedScrollView, and each limit and progress event is passed to
 * it unchanged.
 */
package unnamed;

import android.view.ScrollFeedbackProvider;

import androidx.core.widget.NestedScrollView;

public final class ScrollFeedbackAdapter implements ScrollFeedbackCallback {

  public final ScrollFeedbackProvider provider;

  public ScrollFeedbackAdapter(NestedScrollView nestedScrollView) {
    provider = ScrollFeedbackProvider.createProvider(nestedScrollView);
  }

  @Override
  public final void onScrollLimit(int inputDeviceId, int source, int axis, boolean isStart) {
    provider.onScrollLimit(inputDeviceId, source, axis, isStart);
  }

  @Override
  public final void onScrollProgress(int inputDeviceId, int source, int axis, int deltaInPixels) {
    provider.onScrollProgress(inputDeviceId, source, axis, deltaInPixels);
  }
}
