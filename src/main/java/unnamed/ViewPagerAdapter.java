/*
 * Base for pager adapters: holds a DataSetObservable for change observers and leaves data, change
 * notification and the item count to subclasses.
 */
package unnamed;

import android.database.DataSetObservable;

import androidx.viewpager.widget.ViewPager;

public abstract class ViewPagerAdapter {
    public final DataSetObservable observable;

    public ViewPagerAdapter() {
        this.observable = new DataSetObservable();
    }

    public void validateViewId(final ViewPager viewPager) {
        // -1 is View.NO_ID. A pager without an id is reported as a state error naming this
        // adapter.
        if (viewPager.getId() != -1) {
            return;
        }
        Logger2.reportStateErrorFor(this, " requires a view id", "ViewPager with adapter ");
    }

    public abstract void setData(final Object o);

    public abstract void notifyChanged();

    public abstract int getCount();
}
