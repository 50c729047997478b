/*
 * On a long press of a row, turns the DnDListView into drag mode and floats a snapshot of that row
 * above it. The handler writes isDragging and dragSourcePosition on the list, then reads
 * touchDownPoint and dragOffset from it. It hides or placeholders the source row, draws the row
 * into a bitmap and adds it as an ImageView in its own window at the touch Y. It stores that
 * ImageView in list.dragImage and then calls updateDragPosition. If touchDownPoint is null, only
 * the two drag fields are set and no image or position update happens.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.altevo.navigator.R;
import com.altevo.navigator.map.MapActivity;
import com.altevo.navigator.routeinfo.RtgPointsFragment;
import com.altevo.navigator.utils.DnDListView;

public final class DragStartListener implements AdapterView.OnItemLongClickListener
{
    public final DnDListView list;


    public DragStartListener(DnDListView listView)
    {
        this.list = listView;
    }

	@Override
    public boolean onItemLongClick(AdapterView parent, View view, int position, long id)
    {
        list.isDragging = true;
        list.dragSourcePosition = position;
        if (position != ListView.INVALID_POSITION)
        {
            // Converts the adapter position to a child index among the visible rows, which is what
            // getChildAt expects. For example, position 12 with first visible position 10 gives
            // child 2.
            int origFirstVisiblePos = position - list.getFirstVisiblePosition();
            int viewPos[] = new int[2];
            view.getLocationOnScreen(viewPos);

            Point touchDownPoint = list.touchDownPoint;
            if (touchDownPoint != null)
            {
                int touchDownY = touchDownPoint.y;
                list.stopDrag(origFirstVisiblePos);

                View dragView = list.getChildAt(origFirstVisiblePos);
                if (dragView != null)
                {
                    ListAdapter adapter = list.getAdapter();
                    // A DragAdapter redraws the source slot as a placeholder through
                    // notifyDataSetChanged. Any other adapter just has the row made invisible.
                    if (adapter instanceof DragAdapter)
                    {
                        DragAdapter dad = (DragAdapter)adapter;
                        dad.placeholderPosition = position;

                        dad.notifyDataSetChanged();
                    }
                    else
                        dragView.setVisibility(View.INVISIBLE);

                    dragView.setDrawingCacheEnabled(true);

                    // The background is set before the drawing cache is read, so the snapshot
                    // shows the row in the disabled theme color.
                    dragView.setBackgroundColor(MapActivity.instance.resolveThemeColor(R.attr.disabled));
                    // Assumes dragListener is a TaggedDelegate whose value is an
                    // RtgPointsFragment; any other listener type throws ClassCastException.
                    // Setting selectedIndex to -1 clears the selection in that fragment's adapter.
                    if (list.dragListener != null)
                        ((RtgPointsFragment) ((TaggedDelegate) list.dragListener).value).adapter.selectedIndex = -1;

                    Bitmap bm = dragView.getDrawingCache();
                    if (bm == null)
                    {
                        // Uses the row's measured pixel size, since the layout params may hold
                        // the negative MATCH_PARENT and WRAP_CONTENT values.
                        bm = Bitmap.createBitmap(dragView.getMeasuredWidth(), dragView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(bm);
                        dragView.layout(0, 0, dragView.getMeasuredWidth(), dragView.getMeasuredHeight());
                        dragView.draw(canvas);
                    }
                    // The floating image is built with Bitmap.createBitmap(bm) rather than by
                    // handing over the cache bitmap itself.
                    Bitmap dragBitmap = (bm != null) ? Bitmap.createBitmap(bm) : null;

                    int dragW = 0;
                    int dragH = 0;
                    int windowParamsFlags = 0;

                    // Not focusable and not touchable, so touches keep going to the list while the
                    // image moves. The layout flags let the window be placed at raw screen
                    // coordinates.
                    windowParamsFlags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
                                        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                                        WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                                        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
                    dragW = WindowManager.LayoutParams.WRAP_CONTENT;
                    dragH = WindowManager.LayoutParams.WRAP_CONTENT;

                    WindowManager.LayoutParams mWindowParams = new WindowManager.LayoutParams();

                    mWindowParams.gravity = Gravity.TOP;
                    mWindowParams.x = 0;
                    // Places the image at the touch-down Y less the list's drag offset. For
                    // example, a touch at 500 with an offset of 40 puts the window top at 460.
                    mWindowParams.y = touchDownY - list.dragOffset;

                    mWindowParams.height = dragH;
                    mWindowParams.width = dragW;
                    mWindowParams.flags = windowParamsFlags;

                    mWindowParams.format = PixelFormat.TRANSLUCENT;
                    mWindowParams.windowAnimations = 0;

                    Context context = list.getContext();
                    ImageView dragImage = new ImageView(context);
                    if (dragBitmap != null)
                        dragImage.setImageBitmap(dragBitmap);

                    // "window" is the value of Context.WINDOW_SERVICE.
                    WindowManager mWindowManager = (WindowManager) context.getSystemService("window");
                    if (mWindowManager != null)
                        mWindowManager.addView(dragImage, mWindowParams);
                    // The list keeps the ImageView so it can move or remove the floating window
                    // later.
                    list.dragImage = dragImage;
                }

                // Starts the drag position from the row's screen X and the touch-down Y.
                list.updateDragPosition(viewPos[0], list.touchDownPoint.y);
            }
		}
		// Returning true consumes the long press, so no ordinary item click follows it.
		return true;
	}
}
