package unnamed;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.altevo.navigator.myplaces.MyPlacesActivity;
import com.altevo.navigator.myplaces.MyPlacesFragmentPagerAdapter;

/**
 * Tab listener of My Places (kind 0): a selected tab shows its page and sets the toolbar, search
 * field and action button for it; a page that is left ends its selection mode.
 */
public final class TabSelectedListener implements TabLayout.OnTabSelectedListener {
    public final byte kind;
    public final MyPlacesActivity activity;

    public TabSelectedListener(MyPlacesActivity activity, byte kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        activity.viewPager.setCurrentItem(tab.getPosition());
        activity.updateForTab(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        // "f" plus the position is the tag FragmentStateAdapter gives its pages.
        Fragment page = activity.getSupportFragmentManager().findFragmentByTag("f" + tab.getPosition());
        if (page instanceof MyPlacesFragmentPagerAdapter.MultiSelectFragment)
            ((MyPlacesFragmentPagerAdapter.MultiSelectFragment) page).clearSelection();
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
