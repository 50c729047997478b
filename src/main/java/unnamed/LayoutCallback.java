package unnamed;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.altevo.navigator.utils.HorizontalCarouselRecyclerView;
import com.altevo.navigator.vehiclesmanager.VehicleSetupFragment;
import com.altevo.navigator.vehiclesmanager.Vehicles;
import com.altevo.navigator.vehiclesmanager.VehiclesProfile;

/**
 * Scroll listener of the vehicle carousel, picked by kind. 1 (set by UiRunnable 23): the item in
 * the middle of the carousel gets the light colours, the others the grey ones. 2 (the vehicle
 * setup screen): when the carousel stops, the item in the middle becomes the current vehicle, its
 * profile is loaded, the arrows show whether more vehicles lie on either side and the parameter
 * pages are refreshed (SwitchRunnable 26).
 */
public final class LayoutCallback extends RecyclerView.OnScrollListener {
    public final Object target;
    public final byte kind;
    public final VehicleSetupFragment fragment;

    public LayoutCallback(Object target, byte kind) {
        this.target = target;
        this.kind = kind;
        this.fragment = target instanceof VehicleSetupFragment ? (VehicleSetupFragment) target : null;
    }

    /** The child whose centre is nearest to the middle of the list. */
    public static View centreChild(RecyclerView recyclerView) {
        int middle = recyclerView.getWidth() / 2;
        View best = null;
        int bestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            int distance = Math.abs((child.getLeft() + child.getRight()) / 2 - middle);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = child;
            }
        }
        return best;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (kind != 1 || !(recyclerView instanceof HorizontalCarouselRecyclerView)) {
            return;
        }
        HorizontalCarouselRecyclerView carousel = (HorizontalCarouselRecyclerView) recyclerView;
        if (carousel.viewsToChangeColor == null) {
            return;
        }
        View centre = centreChild(carousel);
        for (int i = 0; i < carousel.getChildCount(); i++) {
            View child = carousel.getChildAt(i);
            boolean selected = child == centre;
            for (int id : carousel.viewsToChangeColor) {
                View view = child.findViewById(id);
                if (view instanceof TextView) {
                    ((TextView) view).setTextColor(selected ? Color.BLACK : carousel.whiteColor);
                } else if (view != null) {
                    view.setBackgroundColor(selected ? carousel.whiteColor : carousel.greyColor);
                }
            }
        }
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (kind != 2 || newState != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }
        View centre = centreChild(recyclerView);
        if (centre == null) {
            return;
        }
        int position = recyclerView.getChildAdapterPosition(centre);
        Vehicles vehicles = (Vehicles) fragment.carouselAdapter.data;
        if (position == RecyclerView.NO_POSITION || position >= vehicles.getCount()) {
            return;
        }
        fragment.currentIndex = position;
        fragment.profileName = vehicles.getItem(position).name;
        fragment.profile.loadProfile(fragment.profileName);
        fragment.arrowLeft.setVisibility(position > 0 ? View.VISIBLE : View.INVISIBLE);
        fragment.arrowRight.setVisibility(position < vehicles.getCount() - 1 ? View.VISIBLE : View.INVISIBLE);
        recyclerView.post(new SwitchRunnable(this, (byte) 26));
    }
}
