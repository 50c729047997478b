/*
 * Keeps layout of one scene root suppressed while a transition is running: resume suppresses it,
 * while pause, cancel and end lift it.
 */
package unnamed;

import android.view.ViewGroup;

public final class LayoutSuppressingListener extends TransitionCallbacks {
    public final ViewGroup sceneRoot;
    public boolean canceled = false;

    public LayoutSuppressingListener(ViewGroup viewGroup) {
        this.sceneRoot = viewGroup;
    }

    @Override
    public final void onPause() {
        BaseSingletonType.suppressLayout(this.sceneRoot, false);
    }

    @Override
    public final void onEnd(SceneTransition transition) {
        // After a cancel, onCancel has already lifted the suppression, so end only detaches the
        // listener.
        if (!this.canceled) {
            BaseSingletonType.suppressLayout(this.sceneRoot, false);
        }
        transition.removeListener(this);
    }

    @Override
    public final void onResume() {
        BaseSingletonType.suppressLayout(this.sceneRoot, true);
    }

    @Override
    public final void onCancel(SceneTransition transition) {
        BaseSingletonType.suppressLayout(this.sceneRoot, false);
        this.canceled = true;
    }
}
