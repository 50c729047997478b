package unnamed;

import android.animation.ValueAnimator;
import android.view.View;

import androidx.core.view.ViewPropertyAnimatorUpdateListener;

/**
 * The view argument is ignored; every animation frame only notifies the listener.
 */
public final class ViewAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener
{
    public final ViewPropertyAnimatorUpdateListener listener;

    public ViewAnimatorUpdateListener(final ViewPropertyAnimatorUpdateListener listener, final View view) {
        this.listener = listener;
    }

    @Override
    public final void onAnimationUpdate(final ValueAnimator valueAnimator) {
        this.listener.a();
    }

}
