/*
 * Computes a descendant view's bounds in the coordinate space of an enclosing TextInputLayout.
 * getDescendantRect starts from the view's local bounds and lets getDescendantMatrix build the
 * chain of offsets, scrolls and view matrices. It then maps the rect through that chain and rounds
 * it into out.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewParent;

import com.google.android.material.textfield.TextInputLayout;

public abstract class DescendantRectHelper {
    /**
     * Per-thread scratch Matrix and RectF that getDescendantRect reuses, so each thread allocates
     * them only on its first call.
     */
    public static final ThreadLocal rectFCache = new ThreadLocal<>();
    public static final ThreadLocal matrixCache = new ThreadLocal<>();

    public static void getDescendantRect(TextInputLayout textInputLayout, View descendant, Rect out) {
        out.set(0, 0, descendant.getWidth(), descendant.getHeight());
        Matrix matrix = (Matrix) matrixCache.get();
        if (matrix == null) {
            matrix = new Matrix();
            matrixCache.set(matrix);
        } else {
            // A reused matrix must start as identity, because getDescendantMatrix only
            // concatenates onto it.
            matrix.reset();
        }
        getDescendantMatrix(textInputLayout, descendant, matrix);
        RectF rectF = (RectF) rectFCache.get();
        if (rectF == null) {
            rectF = new RectF();
            rectFCache.set(rectF);
        }
        rectF.set(out);
        matrix.mapRect(rectF);
        // Each edge is rounded by adding 0.5 and truncating, e.g. 10.6 gives 11 and 10.4 gives 10.
        out.set(
                (int) (rectF.left + 0.5f),
                (int) (rectF.top + 0.5f),
                (int) (rectF.right + 0.5f),
                (int) (rectF.bottom + 0.5f));
    }

    public static void getDescendantMatrix(TextInputLayout textInputLayout, View view, Matrix matrix) {
        ViewParent parent = view.getParent();
        // Recursion climbs until the parent is the TextInputLayout or not a View, so the
        // ancestors' transforms are applied before this view's own.
        if ((parent instanceof View) && parent != textInputLayout) {
            View parentView = (View) parent;
            getDescendantMatrix(textInputLayout, parentView, matrix);
            matrix.preTranslate(-parentView.getScrollX(), -parentView.getScrollY());
        }
        matrix.preTranslate(view.getLeft(), view.getTop());
        if (!view.getMatrix().isIdentity()) {
            matrix.preConcat(view.getMatrix());
        }
    }
}
