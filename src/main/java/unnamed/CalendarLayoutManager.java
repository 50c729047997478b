/*
 * Linear layout manager for a Material calendar that scrolls to a position with its own smooth
 * scroller and sizes its extra layout space from one of the calendar's views.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.datepicker.MaterialCalendar;

// linear layout manager for calendar with extra layout space
public final class CalendarLayoutManager extends LinearLayoutManager {
    public final MaterialCalendar calendar;
    public final int extraSpaceOrientation;

    public CalendarLayoutManager(MaterialCalendar calendar, int orientation, int extraSpaceOrientation) {
        super(orientation);
        this.calendar = calendar;
        this.extraSpaceOrientation = extraSpaceOrientation;
    }

    /**
     * Builds a new smooth scroller aimed at the requested position and hands it to G0.
     */
    @Override
    public void F0(RecyclerView recyclerView, int position) {
        ScrollSmoother scroller = new CarouselSmoothScroller(recyclerView.getContext());
        scroller.targetPosition = position;
        G0(scroller);
    }

    @Override
    public void I0(RecyclerState state, int[] extraLayoutSpace) {
        View view = calendar.u;
        // Both array slots get the same size: the width or the height of calendar.u, chosen by the
        // constructor's flag.
        if (extraSpaceOrientation == 0) {// horizontal orientation
            extraLayoutSpace[0] = view.getWidth();
            extraLayoutSpace[1] = calendar.u.getWidth();
        } else {// vertical orientation
            extraLayoutSpace[0] = view.getHeight();
            extraLayoutSpace[1] = calendar.u.getHeight();
        }
    }
}
