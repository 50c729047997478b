package unnamed;

import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import java.util.ArrayList;

/**
 * Finds the size an image for a view must have. getSize answers at once when the view is laid
 * out; otherwise the listener waits on the view's pre-draw and the callbacks hear the size then.
 */
public final class ViewTarget {
    public final View view;
    public final ArrayList callbacks = new ArrayList();
    public ViewTreeObserver.OnPreDrawListener layoutListener;

    public ViewTarget(View view) {
        this.view = view;
    }

    public void getSize(SizeListener callback) {
        int width = resolveDimension(view.getWidth(), view.getLayoutParams() != null ? view.getLayoutParams().width : 0, view.getPaddingLeft() + view.getPaddingRight());
        int height = resolveDimension(view.getHeight(), view.getLayoutParams() != null ? view.getLayoutParams().height : 0, view.getPaddingTop() + view.getPaddingBottom());
        if ((width > 0 || width == Integer.MIN_VALUE) && (height > 0 || height == Integer.MIN_VALUE)) {
            callback.onSizeReady(width, height);
            return;
        }
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
        if (layoutListener == null) {
            layoutListener = new PreDrawCallback(this);
            view.getViewTreeObserver().addOnPreDrawListener(layoutListener);
        }
    }

    /**
     * The size along one axis without padding: the layout parameter when it is fixed, else the
     * laid-out size, else the display's longer side for wrap_content; 0 while still unknown.
     */
    public int resolveDimension(int viewSize, int paramSize, int paddingSize) {
        int adjustedParamSize = paramSize - paddingSize;
        if (adjustedParamSize > 0) {
            return adjustedParamSize;
        }
        if (view.isLayoutRequested()) {
            return 0;
        }
        int adjustedViewSize = viewSize - paddingSize;
        if (adjustedViewSize > 0) {
            return adjustedViewSize;
        }
        if (paramSize == ViewGroup.LayoutParams.WRAP_CONTENT) {
            WindowManager windowManager = (WindowManager) view.getContext().getSystemService(Context.WINDOW_SERVICE);
            Point size = new Point();
            windowManager.getDefaultDisplay().getSize(size);
            return Math.max(size.x, size.y);
        }
        return 0;
    }
}
