package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public final class HueGradientDrawable extends Drawable
{
    public Paint paint;

    public int  leftInset;
    public int  rightInset;


    /*
     * Draws one vertical line per x coordinate with a hue growing with x. The hue step comes from
     * the width reduced by the left and right insets.
     */
    @Override
    public void draw(Canvas canvas)
    {
        Paint  hp = paint;

        int  x0 = leftInset, x1 = getBounds().width() - rightInset,     w = x1 - x0,     y1 = getBounds().height();
        // w is the width less both insets. For example, width 380 with insets 10 and 10 gives w
        // 360 and a hue step of 1. A w of 0 yields Infinity.
        float deltaHue = 360f / (float) w;

        // x runs from leftInset up to width minus rightInset, exclusive.
        for (int x = x0;  x < x1;  x++)
        {
            // hue for this column from its offset past leftInset
            float hue = (x - x0) * deltaHue, hsv[] = new float[]{hue,1f,1f}; int c = Color.HSVToColor(hsv);

            hp.setColor(c);
            canvas.drawLine(x,0,x,y1, hp);
        }
    }

    /**
     * Alpha and color filters are ignored, matching the OPAQUE result below.
     */
    @Override
    public void  setAlpha(int alpha)  {}

    @Override
    public void  setColorFilter(ColorFilter colorFilter)  {}

    @Override
    public int  getOpacity()  {return  PixelFormat.OPAQUE;}
}
