/*
 * Keeps the views laid out in one span of a StaggeredGridLayoutManager, with lazily cached start
 * and end lines and a deleted-size counter. getStartLine and getEndLine fill each cache from the
 * first or last view on demand and return the caller's default for an empty span. clear resets the
 * list and all three values. The scan helpers walk the view list in a direction chosen by the
 * manager's w flag.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.recyclerview.widget.e;

import java.util.ArrayList;

public final class StaggeredSpanInfo {
    public final StaggeredGridLayoutManager layoutManager;
    /**
     * Views of this span in list order; index 0 supplies the start line and the last index the end
     * line.
     */
    public final ArrayList views;
    public final int spanIndex;
    /**
     * Integer.MIN_VALUE means not computed; a computed value is returned as is until clear resets
     * it.
     */
    public int cachedStart;
    public int cachedEnd;
    public int deletedSize;

    public StaggeredSpanInfo(StaggeredGridLayoutManager staggeredGridLayoutManager, int i) {
        this.layoutManager = staggeredGridLayoutManager;
        this.views = new ArrayList();
        this.cachedStart = Integer.MIN_VALUE;
        this.cachedEnd = Integer.MIN_VALUE;
        this.deletedSize = 0;
        this.spanIndex = i;
    }

    /**
     * Walks views from index i toward i2, excluding i2, and returns e.K of the first view whose p
     * value is at most the r bound and whose m value is at least the v bound, while p is below v
     * or m is above r; returns -1 when none qualifies.
     */
    public final int findOneVisibleChild(int i, int i2) {
        StaggeredGridLayoutManager staggeredGridLayoutManager = this.layoutManager;
        int v = staggeredGridLayoutManager.r.v();
        int r = staggeredGridLayoutManager.r.r();
        // Example: i = 2, i2 = -1 visits indexes 2, 1, 0, so passing size or -1 as i2 covers the
        // whole list.
        int i3 = i2 > i ? 1 : -1;
        while (i != i2) {
            View view = (View) this.views.get(i);
            int p = staggeredGridLayoutManager.r.p(view);
            int m = staggeredGridLayoutManager.r.m(view);
            boolean z = true;
            boolean z2 = p <= r;
            if (m < v) {
                z = false;
            }
            if (z2 && z) {
                // Only a child that is visible but not completely inside the bounds counts
                if (p < v || m > r) {
                    return e.K(view);
                }
            }
            i += i3;
        }
        return -1;
    }

    public final void cacheEnd() {
        ArrayList arrayList = this.views;
        View view = (View) arrayList.get(arrayList.size() - 1);
        ViewLayoutParams viewLayoutParams = (ViewLayoutParams) view.getLayoutParams();
        this.cachedEnd = this.layoutManager.r.m(view);
        viewLayoutParams.getClass();
    }

    public final void clear() {
        this.views.clear();
        this.cachedStart = Integer.MIN_VALUE;
        this.cachedEnd = Integer.MIN_VALUE;
        this.deletedSize = 0;
    }

    /**
     * The w flag sets the scan direction, and findLastVisibleIndex uses the opposite direction for
     * each flag value.
     */
    public final int findFirstVisibleIndex() {
        if (this.layoutManager.w) {
            return findOneVisibleChild(this.views.size() - 1, -1);
        }
        return findOneVisibleChild(0, this.views.size());
    }

    public final int findLastVisibleIndex() {
        if (this.layoutManager.w) {
            return findOneVisibleChild(0, this.views.size());
        }
        return findOneVisibleChild(this.views.size() - 1, -1);
    }

    /**
     * Example: an empty span called with i = 40 returns 40 and leaves cachedEnd at
     * Integer.MIN_VALUE, so the cache stays unset.
     */
    public final int getEndLine(int i) {
        int i2 = this.cachedEnd;
        if (i2 != Integer.MIN_VALUE) {
            return i2;
        }
        if (this.views.size() == 0) {
            return i;
        }
        cacheEnd();
        return this.cachedEnd;
    }

    public final int getStartLine(int i) {
        int i2 = this.cachedStart;
        if (i2 != Integer.MIN_VALUE) {
            return i2;
        }
        ArrayList arrayList = this.views;
        if (arrayList.size() == 0) {
            return i;
        }
        View view = (View) arrayList.get(0);
        ViewLayoutParams viewLayoutParams = (ViewLayoutParams) view.getLayoutParams();
        this.cachedStart = this.layoutManager.r.p(view);
        viewLayoutParams.getClass();
        return this.cachedStart;
    }

    /**
     * Returns the last view of a run of focusable views, scanning forward when i2 is -1 and
     * backward otherwise. It stops before a view with no focusable content, or whose e.K value
     * reaches i from the side set by w and the scan direction; it returns null if the first view
     * already stops the scan.
     */
    public final View findFocusableView(int i, int i2) {
        StaggeredGridLayoutManager staggeredGridLayoutManager = this.layoutManager;
        View view = null;
        ArrayList arrayList = this.views;
        if (i2 == -1) {
            int size = arrayList.size();
            for (int i3 = 0; i3 < size; i3++) {
                View view2 = (View) arrayList.get(i3);
                if (staggeredGridLayoutManager.w && e.K(view2) <= i) {
                    return view;
                }
                if (!staggeredGridLayoutManager.w && e.K(view2) >= i) {
                    return view;
                }
                if (!view2.hasFocusable()) {
                    return view;
                }
                view = view2;
            }
            return view;
        }
        for (int size2 = arrayList.size() - 1; size2 >= 0; size2--) {
            View view3 = (View) arrayList.get(size2);
            if (staggeredGridLayoutManager.w && e.K(view3) >= i) {
                return view;
            }
            if (!staggeredGridLayoutManager.w && e.K(view3) <= i) {
                return view;
            }
            if (!view3.hasFocusable()) {
                return view;
            }
            view = view3;
        }
        return view;
    }
}
