/*
 * Adapts a platform ValueAnimator to a view-property listener. On each update it ignores the
 * animator and passes only the stored view, so the listener gets no fraction or animated value
 * from the animator.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.View;

import androidx.core.view.ViewPropertyAnimatorUpdateListener;

/**
 * Every animation frame notifies the listener with the animated view.
 */
public final class ViewAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener
{
    public final ViewPropertyAnimatorUpdateListener listener;
    public final View view;

    public ViewAnimatorUpdateListener(final ViewPropertyAnimatorUpdateListener listener, final View view) {
        this.listener = listener;
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(final ValueAnimator valueAnimator) {
        this.listener.onAnimationUpdate(this.view);
    }

}
