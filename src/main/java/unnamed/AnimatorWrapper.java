package unnamed;

import android.animation.ValueAnimator;

/**
 * A value animation with its phase: 1 running in, 2 shown, 3 running out (UiRunnable kind 13
 * fades it out).
 */
public final class AnimatorWrapper {
    public final ValueAnimator animator;
    public byte state;

    public AnimatorWrapper(ValueAnimator animator, byte state) {
        this.animator = animator;
        this.state = state;
    }
}
