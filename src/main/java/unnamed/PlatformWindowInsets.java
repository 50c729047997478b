/*
 * Wraps a platform WindowInsets and exposes its stable insets as InsetValues, built on first
 * request and cached until setStableInsets replaces them. The consume methods wrap the platform's
 * consumed copies in new wrappers with a null first argument, and isConsumed defers to the
 * platform object.
 */
package unnamed;

import android.view.WindowInsets;

public class PlatformWindowInsets extends WindowInsetsBase {
    public InsetValues stableInsets;

    public PlatformWindowInsets(WindowInsetsWrapper insetsWrapper, WindowInsets windowInsets) {
        super(insetsWrapper, windowInsets);
        // Null marks the cache as empty, so the first getStableInsets call reads the four platform
        // values.
        this.stableInsets = null;
    }

    @Override
    public final InsetValues getStableInsets() {
        // Also rebuilds if setStableInsets was given null.
        if (this.stableInsets == null) {
            this.stableInsets = InsetValues.of(this.platformInsets.getStableInsetLeft(), this.platformInsets.getStableInsetTop(), this.platformInsets.getStableInsetRight(), this.platformInsets.getStableInsetBottom());
        }
        return this.stableInsets;
    }

    @Override
    public WindowInsetsWrapper consumeStableInsets() {
        return WindowInsetsWrapper.wrap(null, this.platformInsets.consumeStableInsets());
    }

    @Override
    public WindowInsetsWrapper consumeSystemWindowInsets() {
        return WindowInsetsWrapper.wrap(null, this.platformInsets.consumeSystemWindowInsets());
    }

    @Override
    public boolean isConsumed() {
        return this.platformInsets.isConsumed();
    }

    @Override
    public void setStableInsets(InsetValues insets) {
        this.stableInsets = insets;
    }
}
