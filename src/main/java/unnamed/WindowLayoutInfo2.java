/*
 * Value wrapper around a list of display features whose equality, hash and text form all delegate
 * to that list.
 */
package unnamed;

import android.text.TextUtils;

import java.util.List;

public final class WindowLayoutInfo2 {

    public final List displayFeatures;

    public WindowLayoutInfo2(List list) {
        this.displayFeatures = list;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Compares exact runtime classes, and list equality is order-sensitive, so the same
        // features in a different order are unequal.
        if (obj == null || !WindowLayoutInfo2.class.equals(obj.getClass())) {
            return false;
        }
        WindowLayoutInfo2 windowLayoutInfo = (WindowLayoutInfo2) obj;
        if (!this.displayFeatures.equals(windowLayoutInfo.displayFeatures)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        return this.displayFeatures.hashCode();
    }

    public final String toString() {
        // Elements are joined through their toString, so two features a and b print as
        // WindowLayoutInfo{ DisplayFeatures[a, b] }.
        return "WindowLayoutInfo{ DisplayFeatures[" + TextUtils.join(", ", this.displayFeatures) + "] }";
    }
}
