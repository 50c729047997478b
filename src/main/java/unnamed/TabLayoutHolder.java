/*
 * Holds a Material TabLayout together with a mutable changed flag that callers read and set.
 */
package unnamed;

import com.google.android.material.tabs.TabLayout;

public final class TabLayoutHolder {
    public boolean changed;
    public final TabLayout tabLayout;

    public TabLayoutHolder(TabLayout tabLayout) {
        this.tabLayout = tabLayout;
    }
}
