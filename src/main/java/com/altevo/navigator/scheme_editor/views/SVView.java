/*
 * Saturation/value picker square for the current hue. onDraw paints a gradient at one tenth of the
 * view size, with saturation rising left to right and value falling top to bottom, stretches it
 * over the view, and marks the current colour with a framed swatch. Touches turn the position into
 * saturation and value, trigger a redraw and report the colour to the ColorListener. setHue also
 * redraws and reports. hsvToColor performs the HSV to opaque ARGB conversion for all of these.
 */
package com.altevo.navigator.scheme_editor.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import unnamed.ColorListener;

public class SVView extends View implements View.OnTouchListener {

    /**
     * The starting value of -1 never matches a real size, so the first draw allocates the bitmap.
     */
    public int cellHeight = -1;
    public int cellWidth = -1;
    public final Paint paint = new Paint();
    /**
     * hue is in degrees, 0 to 360. Touch input keeps saturation and value within 0 to 1.
     */
    public float hue, saturation, value;
    public Bitmap pixelBitmap = null;
    public int pixels[] = null;

    public ColorListener listener;

    public SVView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setOnTouchListener(this);
    }

    /**
     * Only stores the value. There is no redraw and no listener call, unlike setHue.
     */
    public void setValue(float value)
    {
        this.value = value;
    }

    public void setSaturation(float saturation)
    {
        this.saturation = saturation;
    }

    public void setHue(float hue)
    {
        this.hue = hue;
        this.postInvalidate();
        if (listener != null)
            listener.onColorChanged(hsvToColor(hue, saturation, value));
    }

    /**
     * Six-sector conversion: hue/60 gives the sector i and the fraction f within it, and p, q and
     * t are value reduced by saturation. For hue 90, s 1 and v 1: tHue is 1.5, i is 1 and q is
     * 0.5, so r 0.5, g 1 and b 0 give 0xff80ff00.
     */
    public static int hsvToColor(float hue, float saturation, float value)
    {
        float r, g, b;

        if( saturation == 0) {
            // achromatic case, set level of grey
            r = value;
            g = value;
            b = value;
        } else {

            // determine level of hue
            float tHue;
            // Mapping hue 360 to 0 keeps i within 0 to 5 for hues from 0 to 360.
            if ( hue == 360)
                tHue = 0;
            else
                tHue = hue;
            tHue = tHue / 60;
            int i = (int) tHue;

            // compute some values to be used
            float f = tHue - i;
            float p = value * (1 - saturation);
            float q = value * (1 - (saturation * f));
            float t = value * (1 - (saturation * (1 - f)));

            switch( i) {
                case 0:
                    r = value;
                    g = t;
                    b = p;
                    break;
                case 1:
                    r = q;
                    g = value;
                    b = p;
                    break;
                case 2:
                    r = p;
                    g = value;
                    b = t;
                    break;
                case 3:
                    r = p;
                    g = q;
                    b = value;
                    break;
                case 4:
                    r = t;
                    g = p;
                    b = value;
                    break;
                default:		// case 5
                    r = value;
                    g = p;
                    b = q;
                    break;
            }
        }

        // Adding 0.5 rounds to the nearest value, so 0.5 becomes 128.
        int ri = (int)(255.0f * r + 0.5);
        int gi = (int)(255.0f * g + 0.5);
        int bi = (int)(255.0f * b + 0.5);

        return 0xff000000 | (ri << 16) | (gi << 8) | bi;
    }

    /** The colour now shown: the hue with the chosen saturation and value. */
    public int color()
    {
        return hsvToColor(hue, saturation, value);
    }

    public void setListener(ColorListener listener)
    {
        this.listener = listener;
    }

    @Override
    public final void onDraw(Canvas canvas)
    {
        // The bitmap is one tenth of the view per side and is reallocated only when that size
        // changes. drawBitmap then stretches it over the whole view.
        int cellWidth_ = getWidth() / 10;
        int cellHeight_ = getHeight() / 10;

        if (cellWidth != cellWidth_ || cellHeight != cellHeight_ || pixelBitmap == null || pixels == null) {
            cellWidth = cellWidth_;
            cellHeight = cellHeight_;
            pixelBitmap = Bitmap.createBitmap(cellWidth, cellHeight, Bitmap.Config.ARGB_8888);
            pixels = new int[cellWidth * cellHeight];
        }

        // The top-left pixel has saturation 0 and value 1, so it is white. Value falls to black
        // toward the bottom, and saturation approaches the pure hue toward the right.
        for ( int x = 0; x < cellWidth; x++) {
            for (int y = 0; y < cellHeight; y++) {
                float saturation = (float) x / cellWidth;
                float value = 1.0f - (float) y / cellHeight;
                pixels[x + y * cellWidth] = hsvToColor(hue, saturation, value);
            }
        }

        pixelBitmap.setPixels(pixels, 0, cellWidth, 0, 0, cellWidth, cellHeight );

        canvas.drawBitmap(pixelBitmap, null, new Rect(0, 0, getWidth(), getHeight()), paint);

        paint.setStyle(Paint.Style.STROKE);

        // The marker centre comes from the current saturation and value. For example, s 0.5 and v
        // 0.25 on a 400 px view place it at (200,300).
        int cx = (int)(saturation * getWidth());
        int cy = (int)((1.0f - value) * getHeight());

        // The marker is drawn as a 4 px white stroke, then a 2 px black stroke, then a fill in the
        // current colour that covers their inner halves. This leaves a thin white and black frame.
        paint.setStrokeWidth(4);
        paint.setColor(Color.WHITE);
        canvas.drawRect(cx - 15, cy - 15, cx + 15, cy + 15, paint);
        paint.setStrokeWidth(2);
        paint.setColor(Color.BLACK);
        canvas.drawRect(cx - 15, cy - 15, cx + 15, cy + 15, paint);

        paint.setStrokeWidth(1);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(hsvToColor(hue, saturation, value));
        canvas.drawRect(cx - 15, cy - 15, cx + 15, cy + 15, paint);
    }

    /**
     * Keep the view square.
     */
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // The smaller of the two offered sizes is used for both sides, whatever the measure modes
        // are.
        int chosenDimension = Math.min(widthSize, heightSize);
        setMeasuredDimension(chosenDimension, chosenDimension);
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // Touches are clamped to the view before normalising, so a drag above the top still gives
        // value 1 and a drag past the right edge gives saturation 1.
        x = Math.max(0.0f, x);
        y = Math.max(0.0f, y);
        x = Math.min(x, getWidth());
        y = Math.min(y, getHeight());
        saturation = x / getWidth();
        value = 1.0f - y / getHeight();
        this.postInvalidate();

        if (listener != null) {
            int color = hsvToColor(hue, saturation, value);
            listener.onColorChanged(color);
        }

        // Returning true consumes the gesture so that move events keep arriving.
        return true;
    }
}
