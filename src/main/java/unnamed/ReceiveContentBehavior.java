/*
 * Handles received content by returning the whole payload unchanged, which tells the caller that
 * none of it was consumed here.
 */
package unnamed;

import androidx.core.view.ContentInfoCompat;
import androidx.core.view.OnReceiveContentViewBehavior;
import androidx.core.view.ViewCompat;

import java.util.WeakHashMap;

public final class ReceiveContentBehavior implements OnReceiveContentViewBehavior
{
    @Override
    public final ContentInfoCompat onReceiveContent(final ContentInfoCompat contentInfoCompat) {
        WeakHashMap map = ViewCompat.a;
        return contentInfoCompat;
    }
}
