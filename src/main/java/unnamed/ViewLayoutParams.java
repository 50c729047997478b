/*
 * Recycler layout params that also carry a StaggeredSpanInfo anchor; each of the four constructors
 * only delegates to the matching superclass constructor.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public final class ViewLayoutParams extends RecyclerLayoutParams {
    /**
     * No constructor assigns this field, so it starts as null.
     */
    public StaggeredSpanInfo anchorInfo;

    public ViewLayoutParams(Context c, AttributeSet attrs) {
        super(c, attrs);
    }

    public ViewLayoutParams(int width, int height) {
        super(width, height);
    }

    public ViewLayoutParams(ViewGroup.MarginLayoutParams source) {
        super(source);
    }

    public ViewLayoutParams(ViewGroup.LayoutParams source) {
        super(source);
    }
}
