/*
 * Adapts one ViewPager2 page-change callback to several behaviours chosen by the kind byte, with
 * target holding whatever that behaviour acts on. Kind 0 fans each event out to a list of
 * callbacks, and the no-argument constructor sets this up with an empty list. Kind 1 forwards
 * scroll-state changes and selections to a PageStateListener. Kind 2 clears selections on the My
 * Places pages and moves the activity's tab, and any other kind moves a VehicleSetupFragment's tab
 * on selection. Events a kind does not handle fall through to the superclass's empty defaults.
 */
package unnamed;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.altevo.navigator.myplaces.MyPlacesActivity;
import com.altevo.navigator.myplaces.MyPlacesFragmentPagerAdapter;
import com.altevo.navigator.vehiclesmanager.VehicleSetupFragment;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;

public final class CallbackDispatcher extends ViewPager2.OnPageChangeCallback {
    /**
     * Every callback method switches on this value, and the type of target must match it; a
     * mismatch fails with ClassCastException at the first event.
     */
    public final byte kind;
    public final Object target;

    public CallbackDispatcher(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    public void onPageScrollStateChanged(int state) {
        Object target = this.target;
        switch (this.kind) {
            case 0:
                try {
                    // The cast is unchecked, so every element must be a
                    // ViewPager2.OnPageChangeCallback; size is read once, so callbacks appended
                    // during this dispatch are not reached in this pass.
                    ArrayList callbacks = (ArrayList) target;
                    int size = callbacks.size();
                    for (int index = 0; index < size; index++) {
                        ((ViewPager2.OnPageChangeCallback) callbacks.get(index)).onPageScrollStateChanged(state);
                    }
                    return;
                } catch (ConcurrentModificationException e) {
                    throw new IllegalStateException("Adding and removing callbacks during dispatch to callbacks is not supported", e);
                }
            case 1:
                ((PageStateListener) target).onPageChanged(false);
                return;
            default:
                super.onPageScrollStateChanged(state);
                return;
        }
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        switch (this.kind) {
            case 0:
                try {
                    ArrayList callbacks = (ArrayList) this.target;
                    int size = callbacks.size();
                    for (int index = 0; index < size; index++) {
                        ((ViewPager2.OnPageChangeCallback) callbacks.get(index)).onPageScrolled(position, positionOffset, positionOffsetPixels);
                    }
                    return;
                } catch (ConcurrentModificationException e) {
                    throw new IllegalStateException("Adding and removing callbacks during dispatch to callbacks is not supported", e);
                }
            default:
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                return;
        }
    }

    public final void onPageSelected(int position) {
        Object target = this.target;
        switch (this.kind) {
            case 0:
                try {
                    ArrayList callbacks = (ArrayList) target;
                    int size = callbacks.size();
                    for (int index = 0; index < size; index++) {
                        ((ViewPager2.OnPageChangeCallback) callbacks.get(index)).onPageSelected(position);
                    }
                    return;
                } catch (ConcurrentModificationException e) {
                    throw new IllegalStateException("Adding and removing callbacks during dispatch to callbacks is not supported", e);
                }
            case 1:
                ((PageStateListener) target).onPageChanged(false);
                return;
            case 2:
                MyPlacesActivity myPlacesActivity = (MyPlacesActivity) target;
                // Looks up each page's fragment by the tag "f" plus its index, e.g. "f2" for
                // position 2; a page whose fragment has not been created yields null, which fails
                // the instanceof test.
                for (int index = 0; index < myPlacesActivity.pagerAdapter.itemCount; index++) {
                    Fragment fragment = myPlacesActivity.getSupportFragmentManager().findFragmentByTag("f" + index);
                    // A page left behind drops its selection.
                    if (fragment instanceof MyPlacesFragmentPagerAdapter.MultiSelectFragment) {
                        ((MyPlacesFragmentPagerAdapter.MultiSelectFragment) fragment).clearSelection();
                    }
                }
                TabLayout tabLayout = myPlacesActivity.tabLayout;
                // Keeps the TabLayout in step with the pager by selecting the tab at the same
                // position.
                tabLayout.selectTab(tabLayout.getTabAt(position), true);
                return;
            default:
                // Reached by kind 3 and above and by negative kind bytes.
                TabLayout vehicleTabLayout = ((VehicleSetupFragment) target).tabLayout;
                vehicleTabLayout.selectTab(vehicleTabLayout.getTabAt(position), true);
                return;
        }
    }

    /**
     * Builds the fan-out form: kind 0 with an empty list of initial capacity 3, which callers fill
     * through target.
     */
    public CallbackDispatcher() {
        this.kind = 0;
        this.target = new ArrayList(3);
    }
}
