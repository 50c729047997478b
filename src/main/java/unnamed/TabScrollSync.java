/*
 * Keeps a TabLayout in step with a pager's scroll and selection events. It holds the layout weakly
 * and does nothing once the layout is collected. Both updates are gated on the current and
 * previous scroll states held in its fields.
 */
package unnamed;

import com.google.android.material.tabs.TabLayout;

import java.lang.ref.WeakReference;

public final class TabScrollSync implements PageChangeListener {
    public final WeakReference tabLayoutRef;
    public int previousScrollState;
    public int scrollState;

    public TabScrollSync(TabLayout layout) {
        this.tabLayoutRef = new WeakReference(layout);
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset) {
        boolean updateText;
        TabLayout layout = (TabLayout)this.tabLayoutRef.get();
        if (layout != null) {
            boolean updateIndicator = false;
            // Example: scrollState 2 with previous 0 clears both flags; scrollState 2 with
            // previous 1 sets both; any other scrollState sets both.
            if (this.scrollState != 2 || this.previousScrollState == 1) {
                updateText = true;
            } else {
                updateText = false;
            }
            if (this.scrollState != 2 || this.previousScrollState != 0) {
                updateIndicator = true;
            }

            layout.n(updateText, updateIndicator, position, false, positionOffset);
        }
    }

    @Override
    public final void onPageSelected(int position) {
        boolean animate;
        TabLayout layout = (TabLayout)this.tabLayoutRef.get();
        // Skips a position that is already selected or lies beyond the tab count.
        if (layout != null && layout.getSelectedTabPosition() != position
                && position < layout.getTabCount()) {
            int state = this.scrollState;
            // Animates only when scrollState is 0, or when it is 2 and the previous state was 0.
            if (state != 0 && (state != 2 || this.previousScrollState != 0)) {
                animate = false;
            } else {
                animate = true;
            }

            layout.l(layout.h(position), animate);
        }
    }
}
