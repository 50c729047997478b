/*
 * Runs one of three pre-draw actions, chosen by a type byte fixed at construction, and casts
 * target to match that type. Type 0 tells a coordinator layout's dependent views about every child
 * before each frame. Type 1 sizes a panel's number labels from its image height once and then
 * unregisters. Any other type, as set by the ViewTarget constructor, waits frame by frame until
 * the view's width and height resolve, then passes them to every pending SizeListener, detaches
 * the target's stored listener and clears its callbacks.
 */
package unnamed;

import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.altevo.navigator.map.ManouvreVectorPanel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class PreDrawCallback implements ViewTreeObserver.OnPreDrawListener {
    public final byte type;
    public final Object target;

    public PreDrawCallback(ViewTarget viewTarget) {
        this.type = 2;
        // Held weakly so a registered listener does not keep the view target alive; the default
        // branch returns early when get() yields null.
        this.target = new WeakReference<>(viewTarget);
    }

    /**
     * b must match target's class: 0 for a CoordinatorLayout and 1 for the panel, since any other
     * value sends target to the WeakReference cast in the default branch.
     */
    public PreDrawCallback(ViewGroup viewGroup, byte b) {
        this.type = b;
        this.target = viewGroup;
    }

    @Override
    public final boolean onPreDraw() {
        switch (type) {
            case 0:
                CoordinatorLayout layout = (CoordinatorLayout) target;
                // Before each draw, the dependents of every child hear that it may have changed.
                for (int i = 0; i < layout.getChildCount(); i++) {
                    layout.dispatchDependentViewsChanged(layout.getChildAt(i));
                }
                return true;
            case 1: {
                ManouvreVectorPanel panel = (ManouvreVectorPanel) target;
                // Removed first so the sizing runs only once; returning true still lets this frame
                // draw.
                panel.manImage.getViewTreeObserver().removeOnPreDrawListener(this);
                int height = panel.manImage.getHeight();
                // scale the labels to a third of the image height (in pixels)
                for (TextView label : panel.numberViews) {
                    // Example: a 90 px image gives labels 29.7 px tall.
                    label.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.33F);
                }
                // The new text sizes change the labels' measurements, so another layout pass is
                // requested.
                panel.requestLayout();
                return true;
            }
            default: {
                if (Log.isLoggable("ViewTarget", Log.VERBOSE)) {
                    Log.v("ViewTarget", "OnGlobalLayoutListener called attachStateListener=" + this);
                }
                ViewTarget viewTarget = (ViewTarget) ((WeakReference) target).get();
                if (viewTarget != null) {
                    ArrayList callbacks = viewTarget.callbacks;
                    View view = viewTarget.view;
                    if (!callbacks.isEmpty()) {
                        int horizontalPadding = view.getPaddingLeft() + view.getPaddingRight();
                        ViewGroup.LayoutParams params = view.getLayoutParams();
                        // If either resolved size is 0 or negative, other than Integer.MIN_VALUE,
                        // the callbacks stay queued and are retried on the next pre-draw.
                        int width = viewTarget.resolveDimension(view.getWidth(), params != null ? params.width : 0, horizontalPadding);
                        int verticalPadding = view.getPaddingTop() + view.getPaddingBottom();
                        ViewGroup.LayoutParams heightParams = view.getLayoutParams();
                        int height = viewTarget.resolveDimension(view.getHeight(), heightParams != null ? heightParams.height : 0, verticalPadding);
                        // Integer.MIN_VALUE stands for the original size
                        if ((width > 0 || width == Integer.MIN_VALUE) && (height > 0 || height == Integer.MIN_VALUE)) {
                            // Iterates a copy so a listener may add or remove callbacks without
                            // breaking this loop.
                            ArrayList copy = new ArrayList<>(callbacks);
                            int size = copy.size();
                            for (int i = 0; i < size; i++) {
                                ((SizeListener) copy.get(i)).onSizeReady(width, height);
                            }
                            ViewTreeObserver observer = view.getViewTreeObserver();
                            // Removing a listener from an observer that is no longer alive throws
                            // IllegalStateException, hence the check.
                            if (observer.isAlive()) {
                                observer.removeOnPreDrawListener(viewTarget.layoutListener);
                            }
                            viewTarget.layoutListener = null;
                            callbacks.clear();
                        }
                    }
                }
                return true;
            }
        }
    }
}
