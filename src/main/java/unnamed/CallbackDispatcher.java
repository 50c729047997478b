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
    public final byte kind;
    public final Object target;

    public CallbackDispatcher(Object obj, byte b) {
        this.kind = b;
        this.target = obj;
    }

    public void onPageScrollStateChanged(int i) {
        Object obj = this.target;
        switch (this.kind) {
            case 0:
                try {
                    ArrayList callbacks = (ArrayList) obj;
                    int size = callbacks.size();
                    for (int i2 = 0; i2 < size; i2++) {
                        ((ViewPager2.OnPageChangeCallback) callbacks.get(i2)).onPageScrollStateChanged(i);
                    }
                    return;
                } catch (ConcurrentModificationException e) {
                    throw new IllegalStateException("Adding and removing callbacks during dispatch to callbacks is not supported", e);
                }
            case 1:
                ((PageStateListener) obj).onPageChanged(false);
                return;
            default:
                super.onPageScrollStateChanged(i);
                return;
        }
    }

    public void onPageScrolled(int i, float f, int i2) {
        switch (this.kind) {
            case 0:
                try {
                    ArrayList callbacks = (ArrayList) this.target;
                    int size = callbacks.size();
                    for (int i3 = 0; i3 < size; i3++) {
                        ((ViewPager2.OnPageChangeCallback) callbacks.get(i3)).onPageScrolled(i, f, i2);
                    }
                    return;
                } catch (ConcurrentModificationException e) {
                    throw new IllegalStateException("Adding and removing callbacks during dispatch to callbacks is not supported", e);
                }
            default:
                super.onPageScrolled(i, f, i2);
                return;
        }
    }

    public final void onPageSelected(int i) {
        Object obj = this.target;
        switch (this.kind) {
            case 0:
                try {
                    ArrayList callbacks = (ArrayList) obj;
                    int size = callbacks.size();
                    for (int i2 = 0; i2 < size; i2++) {
                        ((ViewPager2.OnPageChangeCallback) callbacks.get(i2)).onPageSelected(i);
                    }
                    return;
                } catch (ConcurrentModificationException e) {
                    throw new IllegalStateException("Adding and removing callbacks during dispatch to callbacks is not supported", e);
                }
            case 1:
                ((PageStateListener) obj).onPageChanged(false);
                return;
            case 2:
                MyPlacesActivity myPlacesActivity = (MyPlacesActivity) obj;
                for (int i2 = 0; i2 < myPlacesActivity.pagerAdapter.itemCount; i2++) {
                    Fragment fragment = myPlacesActivity.getSupportFragmentManager().findFragmentByTag("f" + i2);
                    // A page left behind drops its selection.
                    if (fragment instanceof MyPlacesFragmentPagerAdapter.MultiSelectFragment) {
                        ((MyPlacesFragmentPagerAdapter.MultiSelectFragment) fragment).clearSelection();
                    }
                }
                TabLayout tabLayout = myPlacesActivity.tabLayout;
                tabLayout.selectTab(tabLayout.getTabAt(i), true);
                return;
            default:
                TabLayout tabLayout2 = ((VehicleSetupFragment) obj).tabLayout;
                tabLayout2.selectTab(tabLayout2.getTabAt(i), true);
                return;
        }
    }

    public CallbackDispatcher() {
        this.kind = 0;
        this.target = new ArrayList(3);
    }
}
