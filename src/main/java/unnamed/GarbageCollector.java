package unnamed;

import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds the containers of paged fragments and puts a fragment's view into its container.
 */
public interface GarbageCollector {
    void addViewToContainer(View view, FrameLayout container);
}
