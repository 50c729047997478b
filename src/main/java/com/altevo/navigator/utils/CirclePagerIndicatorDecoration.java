/*
 * Draws a row of page-indicator dots beneath a RecyclerView's items and highlights the dot of the
 * page that the snap helper settles on. getItemOffsets reserves a strip of bottomOffset pixels
 * under every item. After the children are drawn, onDrawOver centres the row in that strip. It
 * paints every dot in the translucent colour first, then paints the active dot again in the opaque
 * colour, using the one shared Paint, so the colour is set before each draw.
 */
package com.altevo.navigator.utils;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

public class CirclePagerIndicatorDecoration extends RecyclerView.ItemDecoration
{
    /**
     * Sizes are dp values scaled by the system display density; with density 2 the dots are 8 px,
     * the gaps 16 px and the strip 32 px.
     */
    public final static float density = Resources.getSystem().getDisplayMetrics().density;
    public final int activeColor = 0xFFFFFFFF;
    public final int inactiveColor = 0x33FFFFFF;
    public final int bottomOffset = (int) (16 * density);
    public final float dotSize = 4 * density;
    public final float dotSpacing = 8 * density;
    public final PagerSnapHelper snapHelper;
    private final AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
    public final Paint paint = new Paint();

    public CirclePagerIndicatorDecoration(PagerSnapHelper snapHelper)
    {
        this.snapHelper = snapHelper;
        // A stroke as wide as dotSize around a radius of dotSize/2 covers a solid disc of radius
        // dotSize.
        paint.setStrokeWidth(dotSize);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
    {
        super.getItemOffsets(outRect, view, parent, state);
        // This is applied to every item, which gives the bottom strip where onDrawOver places the
        // dots.
        outRect.bottom = bottomOffset;
    }

    @Override
    public final void onDrawOver(Canvas canvas, RecyclerView recyclerView, RecyclerView.State state)
    {
        super.onDrawOver(canvas, recyclerView, state);
        int itemCount = recyclerView.getAdapter().getItemCount();
        // center horizontally, calculate width and subtract half from center
        float paddingBetweenItems = Math.max(0, itemCount - 1) * dotSpacing;
        // Example with 3 items, dotSize 8 and dotSpacing 16: 2 gaps give 32, the total width is 24
        // + 32 = 56, and the row starts at (width - 56) / 2.
        float indicatorTotalWidth = (dotSize * itemCount) + paddingBetweenItems;
        float indicatorStartX = (recyclerView.getWidth() - indicatorTotalWidth) / 2F;

        // center vertically in the allotted space
        float indicatorPosY = recyclerView.getHeight() - bottomOffset / 2F;
        drawInactiveDots(canvas, indicatorStartX, indicatorPosY, itemCount);
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // This cast needs a LinearLayoutManager; the adapter position of the snapped child picks
        // the dot to highlight.
        int activePosition = recyclerView.getChildAdapterPosition(snapHelper.findSnapView(layoutManager));

        // With no snapped position, only the inactive dots stay drawn.
        if (activePosition == RecyclerView.NO_POSITION)
        {
            return;
        }

        // draw the filled circle at the active page
        float activeDotXOffset = indicatorStartX + activePosition*(dotSize + dotSpacing);

        drawHighlights(canvas, activeDotXOffset, indicatorPosY);
    }

    private void drawInactiveDots(Canvas c, float indicatorXStart, float indicatorPosY, int count)
    {
        paint.setColor(inactiveColor);
        // width of item indicator including padding
        float itemWidth = dotSize + dotSpacing;
        float start = indicatorXStart;

        for (int i = 0; i < count; i++)
        {
            c.drawCircle(start, indicatorPosY, dotSize/2f, paint);
            start += itemWidth;
        }
    }

    private void drawHighlights(Canvas c, float highlightStart, float indicatorPosY)
    {
        paint.setColor(activeColor);
        c.drawCircle(highlightStart, indicatorPosY, dotSize / 2F, paint);
    }
}
