/*
 * Touch-exploration listener that passes accessibility state changes to one of two Material
 * hide-on-scroll behaviors, chosen by the byte type given at construction.
 */
package unnamed;

import android.view.View;
import android.view.accessibility.AccessibilityManager;

import com.google.android.material.behavior.HideBottomViewOnScrollBehavior;
import com.google.android.material.behavior.HideViewOnScrollBehavior;

public final class BehaviorTouchListener implements AccessibilityManager.TouchExplorationStateChangeListener {
    public final byte type;
    public final Behavior behavior;
    public final View view;

    public BehaviorTouchListener(Behavior behavior, View view, byte type) {
        this.type = type;
        this.behavior = behavior;
        this.view = view;
    }

    @Override
    public final void onTouchExplorationStateChanged(boolean enabled) {
        byte type = this.type;
        View view = this.view;
        Behavior behavior = this.behavior;
        // Type 0 casts behavior to HideBottomViewOnScrollBehavior and calls v with the view; any
        // other type casts to HideViewOnScrollBehavior and calls w. Either call happens only when
        // exploration turns on and the behavior's j field equals 1, and the behavior must match
        // the type or the cast throws.
        switch (type) {
            case 0: {
                HideBottomViewOnScrollBehavior hideBottomViewOnScrollBehavior = (HideBottomViewOnScrollBehavior) behavior;
                if (enabled && hideBottomViewOnScrollBehavior.j == 1) {
                    hideBottomViewOnScrollBehavior.v(view);
                }
                return;
            }
            default: {
                HideViewOnScrollBehavior hideViewOnScrollBehavior = (HideViewOnScrollBehavior) behavior;
                if (enabled && hideViewOnScrollBehavior.j == 1) {
                    hideViewOnScrollBehavior.w(view);
                }
                return;
            }
        }
    }
}
