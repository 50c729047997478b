/*
 * Reacts to accessibility touch exploration turning on by calling into one of two hide-on-scroll
 * behaviors for the view they manage, with kind choosing which behavior type the stored behavior
 * is cast to.
 */
package unnamed;

import android.view.View;
import android.view.accessibility.AccessibilityManager;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.behavior.HideBottomViewOnScrollBehavior;
import com.google.android.material.behavior.HideViewOnScrollBehavior;

public final class HideOnTouchExplorationListener implements AccessibilityManager.TouchExplorationStateChangeListener {
    public final int kind;
    public final CoordinatorLayout.Behavior behavior;
    public final View view;

    public HideOnTouchExplorationListener(CoordinatorLayout.Behavior behavior, View view, int i) {
        this.kind = i;
        this.behavior = behavior;
        this.view = view;
    }

    @Override // android.view.accessibility.AccessibilityManager.TouchExplorationStateChangeListener
    public final void onTouchExplorationStateChanged(boolean z) {
        View view = this.view;
        CoordinatorLayout.Behavior behavior = this.behavior;
        switch (this.kind) {
            case 0:
                HideBottomViewOnScrollBehavior hideBottomViewOnScrollBehavior = (HideBottomViewOnScrollBehavior) behavior;
                // Only a change to enabled counts, and only when z equals 1; the view is then
                // passed to y.
                if (z && hideBottomViewOnScrollBehavior.z == 1) {
                    hideBottomViewOnScrollBehavior.y(view);
                    return;
                }
                return;
            default:
                HideViewOnScrollBehavior hideViewOnScrollBehavior = (HideViewOnScrollBehavior) behavior;
                // This behavior also requires its t flag and checks that A equals 1 before passing
                // the view to z; turning touch exploration off does nothing in either branch.
                if (hideViewOnScrollBehavior.t && z && hideViewOnScrollBehavior.A == 1) {
                    hideViewOnScrollBehavior.z(view);
                    return;
                }
                return;
        }
    }
}
