package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * FrameLayout subclass which consumes all touch events which are not already being
 * consumed by children.
 */
public final class TouchBlockingFrameLayout extends FrameLayout {
    public TouchBlockingFrameLayout(Context context) {
        super(context);
    }

    @Override
    public final boolean onGenericMotionEvent(final MotionEvent event) {
        return true;
    }

    /**
     * Returning true claims every touch that children left unhandled, so views behind this layout
     * never receive it.
     */
    @Override
    public final boolean onTouchEvent(final MotionEvent ev) {
        return true;
    }
}
