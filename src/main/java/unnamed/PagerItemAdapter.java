package unnamed;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

/**
 * Item adapter bound to a ViewPager2. createItemView reads pager.A.o into a local and then leaves
 * all work to the base class.
 */
public final class PagerItemAdapter extends BaseItemAdapter {
	public final ViewPager2 pager;

	public PagerItemAdapter(ViewPager2 pager) {
		super();
		this.pager = pager;
	}

	@Override
	public View createItemView(androidx.recyclerview.widget.e adapter) {
		Object adapter2 = pager.A.o;
		return super.createItemView(adapter);
	}
}
