/*
 * Adds display cutout support to the platform-backed insets wrapper: it returns the platform
 * cutout wrapped in e40, builds a pv2 from the platform insets with the cutout consumed, and
 * defines equality over the platform insets, rootViewState and visibility.
 */
package unnamed;

import android.view.DisplayCutout;
import android.view.WindowInsets;

import java.util.Objects;

public class WindowInsetsWithCutout
extends PlatformWindowInsets {

    public WindowInsetsWithCutout(pv2 compat, WindowInsets windowInsets) {
        super(compat, windowInsets);
    }

    @Override
    public pv2 consumeDisplayCutout() {
        return pv2.h(null, this.platformInsets.consumeDisplayCutout());
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof WindowInsetsWithCutout)) {
            return false;
        }
        WindowInsetsWithCutout other = (WindowInsetsWithCutout)object;
        if (!Objects.equals(this.platformInsets, other.platformInsets) || !Objects.equals(this.rootViewState, other.rootViewState)) {
            return false;
        }
        return WindowInsetsBase.visibilityEquals(this.visibility, other.visibility);
    }

    @Override
    public e40 getDisplayCutout() {
        DisplayCutout displayCutout = this.platformInsets.getDisplayCutout();
        // Null when the platform insets report no cutout.
        if (displayCutout == null) {
            return null;
        }
        return new e40(displayCutout);
    }

    @Override
    public int hashCode() {
        // Hashes only the platform insets, which equals also compares, so equal objects hash
        // alike.
        return this.platformInsets.hashCode();
    }
}
