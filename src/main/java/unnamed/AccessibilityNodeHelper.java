/*
 * Accessibility node provider built on the shared holder, overriding the extra-data hook so that
 * no extra data is added to any node.
 */
package unnamed;

import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;

public final class AccessibilityNodeHelper extends NodeProviderBase {
    public AccessibilityNodeHelper(MultiTypeHolder multiTypeHolder) {
        super(multiTypeHolder);
    }

    @Override
    public final void addExtraDataToAccessibilityNodeInfo(int i, AccessibilityNodeInfo accessibilityNodeInfo, String str, Bundle bundle) {
    }
}
