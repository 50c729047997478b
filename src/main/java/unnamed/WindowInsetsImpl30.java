/*
 * Answers inset queries by converting the requested type mask with InsetsTypes.toPlatform, asking
 * the wrapped platform WindowInsets, and passing its answer to Insets.c; dispatching to a view
 * does nothing. EMPTY_INSETS is built once when the class loads.
 */
package unnamed;

import android.view.View;
import android.view.WindowInsets;

public class WindowInsetsImpl30 extends WindowInsetsBase {

    public static final WindowInsetsCompat EMPTY_INSETS = WindowInsetsCompat.h(null, ErrorReporter2.createInsets());


    @Override
    public Insets getInsetsIgnoringVisibility(int i) {
        return Insets.c(platformInsets.getInsetsIgnoringVisibility(InsetsTypes.toPlatform(i)));
    }

    @Override
    public Insets getInsets(int i) {
        return Insets.c(platformInsets.getInsets(InsetsTypes.toPlatform(i)));
    }

    public WindowInsetsImpl30(WindowInsetsCompat windowInsetsCompat, WindowInsets windowInsets) {
        super(windowInsetsCompat, windowInsets);
    }

    @Override
    public void dispatchToView(View view) {}
}
