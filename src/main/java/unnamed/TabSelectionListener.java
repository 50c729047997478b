package unnamed;

import com.altevo.navigator.vehiclesmanager.VehicleSetupFragment;
import com.google.android.material.tabs.TabLayout;

/**
 * Tabs of the vehicle setup screen (kind 4): a chosen tab shows its page.
 */
public final class TabSelectionListener implements TabLayout.OnTabSelectedListener {
    public final VehicleSetupFragment fragment;
    public final byte kind;

    public TabSelectionListener(VehicleSetupFragment fragment, byte kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        fragment.viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public final void onTabReselected(TabLayout.Tab tab) {
    }
}
