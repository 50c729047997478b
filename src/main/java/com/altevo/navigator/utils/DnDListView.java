/*
 * A ListView whose rows can be dragged to a new place, with a floating image of the row following
 * the finger. A long click goes to a DragStartListener; outside code fills the public drag fields
 * (isDragging, dragSourcePosition, dragImage), after which onTouchEvent takes over the gesture.
 * Moves shift the image, tint the row under the finger and scroll near the edges. Any other action
 * ends the drag: stopDrag clears the visuals first, then dropListener.onDrop receives the source
 * and target positions.
 */
package com.altevo.navigator.utils;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.altevo.navigator.R;
import com.altevo.navigator.map.MapActivity;
import com.altevo.navigator.ui.DnDDropListener;
import com.altevo.navigator.ui.DnDRemoveListener;
import com.altevo.navigator.ui.DnDSuitableForDrag;

import unnamed.DragAdapter;
import unnamed.DragCallback;
import unnamed.DragStartListener;

/**
 * ListView whose items can be reordered by dragging them.
 * A long click on an item starts the drag.
 */
public class DnDListView extends ListView
{

	public DnDListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
        // Long clicks go to a DragStartListener that holds this list; per the class comment, that
        // is where a drag begins.
        setOnItemLongClickListener(new DragStartListener(this));		
	}
	
	/**
	 * The child currently tinted as the drop target; it is reset to transparent when another child
	 * takes its place, or in stopDrag.
	 */
	public View highlightedView;
	
	/**
	 * While false, onTouchEvent passes every event to the ListView; the drop branch sets it back
	 * to false.
	 */
	public boolean isDragging = false;
	/**
	 * Adapter position of the dragged item; it is passed to onDrop and mapped to a child index for
	 * stopDrag.
	 */
	public int dragSourcePosition;
	/**
	 * Adapter position under the finger at release, or INVALID_POSITION when released off any row,
	 * in which case onDrop is not called.
	 */
	public int dropPosition;

    /**
     * Coordinates, relative to the list, of the latest ACTION_DOWN, recorded whether or not a drag
     * follows.
     */
    public Point touchDownPoint;
	
    /**
     * The image of the dragged item which follows the finger
     */
    public ImageView dragImage;

    /**
     * Set on ACTION_DOWN and subtracted in updateDragPosition. Example: touch y 130 on a row whose
     * top is 100, with rawY 330, gives 30 - 200 = -170; a later move to y 150 puts the image at
     * 320, which is the finger's screen y (350) minus its 30 px offset into the row.
     */
    public int dragOffset;
	
	public DnDDropListener dropListener; // Called to drop the dragged item to dropPosition
	public DragCallback dragListener; // Its drag start reaches the list's owner (DragStartListener)

	public void setDropListener(DnDDropListener listener)
	{
		dropListener = listener;
	}
	
	public void setRemoveListener(DnDRemoveListener listener)
	{
	}
	
	public void setDragListener(DragCallback listener)
	{
		dragListener = listener;
	}
	
	public void setSuitableForDrag(DnDSuitableForDrag listener)
	{
	}
	
	@Override
	public final boolean onTouchEvent(MotionEvent event)
	{
		final int action = event.getAction();
		final int x = (int) event.getX();
        final int y = (int) event.getY();

        // This runs before the isDragging check, so the offset is ready by the time a drag starts
        // from this same touch.
        if (action == MotionEvent.ACTION_DOWN) // Start position for possible drag
        {
            int touchedPosition = pointToPosition(x, y);
            touchDownPoint = new Point(x, y);

            // A touch below the last row gives INVALID_POSITION, and dragOffset then keeps its
            // previous value.
            if (touchedPosition != INVALID_POSITION)
            {
                // Remember the point on the dragged item so we can position it exactly where the user touches
                int dragItemY = getChildAt(touchedPosition - getFirstVisiblePosition()).getTop();
                dragOffset = y - dragItemY;
                // rawY - y is the list's distance from the screen top; subtracting it lets
                // updateDragPosition turn list-relative y into window coordinates.
                dragOffset -= (int) event.getRawY() - y;
            }
        }

        // When no drag is active, the ListView keeps its normal behaviour, including scrolling and
        // the long click that can start a drag.
        if (!isDragging)
        {
            return super.onTouchEvent(event);
        }

		switch (action)
		{
            case MotionEvent.ACTION_DOWN:
                break;

			case MotionEvent.ACTION_MOVE: // Do the drag
				// x is passed as 0, so the image stays at the left edge and the row lookup probes
				// the list's left edge.
				updateDragPosition(0, y);
                // Auto-scroll zones are the top and bottom eighths. Example: with a height of 800,
                // y < 100 scrolls up one item and y > 700 scrolls down one item.
                int listHeight = getBottom() - getTop();
                if (y < listHeight / 8)
                {
                    smoothScrollByOffset(-1);
                    return true;
                }
                else if (y > listHeight - listHeight / 8)
                {
                    smoothScrollByOffset(1);
                }
				break;

			// ACTION_UP, ACTION_CANCEL and every other action all end the drag here.
			default: // Do the drop
				isDragging = false;
                dropPosition = pointToPosition(x, y);
                int firstVisiblePosition = getFirstVisiblePosition();
                int lastVisiblePosition = firstVisiblePosition + getChildCount() - 1;
                int atPosition = 0;
                // Maps the source to a child index. Example: first visible 10 with 6 children
                // (last 15): source 12 gives 2, source 20 gives 5, and source 4 stays at 0.
                if (dragSourcePosition >= firstVisiblePosition)
                {
                    if (dragSourcePosition > lastVisiblePosition)
                        atPosition = lastVisiblePosition - firstVisiblePosition;
                    else
                        atPosition = dragSourcePosition - firstVisiblePosition;
                }
                // The visuals and the adapter placeholder are reset before onDrop, so the listener
                // reorders data in a list that is no longer in drag state.
                stopDrag(atPosition);
				// onDrop also fires when the source and target are the same position.
				if ((dropListener != null) && (dragSourcePosition != INVALID_POSITION) && (dropPosition != INVALID_POSITION))
				{
					dropListener.onDrop(dragSourcePosition, dropPosition);
					return true;
				}
				break;
		}
		return true;
	}

    /**
     * Move the drag view
     */
    public final void updateDragPosition(int x, int y) {
        // Without a drag image this does nothing at all, not even highlighting.
        if (dragImage != null) {
            WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams)dragImage.getLayoutParams();
            layoutParams.x = x;
            layoutParams.y = y - dragOffset;
            // The image is a window managed by the WindowManager, so moving it means updating its
            // window layout.
            WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) {
                wm.updateViewLayout(dragImage, layoutParams);
            }

            int position = pointToPosition(x, y);
            if (position >= 0 && position < getCount())
            {
                int firstVisiblePosition = getFirstVisiblePosition();
                int childPosition = firstVisiblePosition;
                int lastVisiblePosition = firstVisiblePosition + getChildCount() - 1;
                if (position >= firstVisiblePosition)
                {
                    if (position > lastVisiblePosition)
                        childPosition = lastVisiblePosition;
                    else
                        childPosition = position - firstVisiblePosition;
                }
                // getChildAt returns null for an index outside the visible children, which is
                // handled by the check below.
                View item = getChildAt(childPosition);
                if (item != null) {
                    // The tint is reapplied only when the finger reaches a different row, and the
                    // previous row goes back to transparent.
                    if (highlightedView != item) {
                        if (highlightedView != null) {
                            highlightedView.setBackgroundColor(0x00000000);
                        }
                        // highlight the position
                        item.setBackgroundColor(MapActivity.instance.resolveThemeColor(R.attr.disabled));
                    }
                    highlightedView = item;

                }
            }
        }
    }

    /**
     * Takes a child index, not an adapter position, because it goes straight to getChildAt.
     */
    public final void stopDrag(int dragChildPosition) {
        if (highlightedView != null) {
            highlightedView.setBackgroundColor(0x00000000);
        }
        // The item and window cleanup runs only while a drag image exists; the highlight is
        // cleared either way.
        if (dragImage != null) {
            ListAdapter convertedAdapter = getAdapter();
            View viewItem = getChildAt(dragChildPosition);
            if (viewItem != null) {
                // A DragAdapter decides item visibility through placeholderPosition, so only other
                // adapters get the item made visible here. For a DragAdapter, placeholderPosition -1 plus
                // a data refresh redraws every item normally.
                if (!(convertedAdapter instanceof DragAdapter)) {
                    viewItem.setVisibility(VISIBLE);
                }
                viewItem.setBackgroundColor(0);
            }
            // Resetting placeholderPosition to -1 and notifying makes the adapter rebind every row
            // without a placeholder.
            if (convertedAdapter instanceof DragAdapter) {
                DragAdapter dragAdapter = (DragAdapter) convertedAdapter;
                dragAdapter.placeholderPosition = -1;
                dragAdapter.notifyDataSetChanged();
            }

            // The image is hidden, removed from the window, stripped of its drawable and nulled,
            // so later calls skip this block.
            dragImage.setVisibility(GONE);
            WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) {
                wm.removeView(dragImage);
            }
            dragImage.setImageDrawable(null);
            dragImage = null;
            if (viewItem != null) {
                viewItem.setDrawingCacheEnabled(false);
            }
        }
        highlightedView = null;
    }

}
