package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.billing.BuyProVersionMapsActivity;

/**
 * Follows the continent carousel of the buy-maps screen: when scrolling stops on a continent, it
 * becomes the selected one (the application's region) and the screen shows its country list.
 */
public final class CarouselScrollListener extends RecyclerView.OnScrollListener
{
	public final BuyProVersionMapsActivity activity;
	public final SnapHelper snapHelper;
	public final NavigatorApplication app;

	public CarouselScrollListener(BuyProVersionMapsActivity activity, SnapHelper snapHelper, NavigatorApplication app)
	{
		this.activity = activity;
		this.snapHelper = snapHelper;
		this.app = app;
	}

	@Override
	public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState)
	{
		if (newState != RecyclerView.SCROLL_STATE_IDLE || recyclerView.getLayoutManager() == null)
			return;
		View snapped = snapHelper.findSnapView(recyclerView.getLayoutManager());
		if (snapped == null)
			return;
		int position = recyclerView.getLayoutManager().getPosition(snapped);
		if (position < 0 || position >= activity.continentItems.size())
			return;
		activity.selectedIndex = position;
		activity.continentIndex = activity.continentItems.get(position).continent.ordinal();
		app.regionType = activity.continentItems.get(position).continent;
		activity.updateCountryText();
	}
}
