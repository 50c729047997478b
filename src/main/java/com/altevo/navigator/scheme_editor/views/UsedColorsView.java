/*
 * Draws a row of rounded swatches, one per entry in styleKeys, left to right. Each swatch is
 * filled with entry 1 of getOffsets() from the Descriptor stored under that key in scheme.extras
 * and then outlined in black. Swatch i sits in an h-by-h cell starting at i*h.
 */
package com.altevo.navigator.scheme_editor.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import unnamed.Descriptor;
import unnamed.NamedEntry;

public class UsedColorsView extends View {

    public NamedEntry scheme;

    public static final String styleKeys[] = {
            "STREET_MOTORWAY_LINE", "STREET_PRIMARY_LINE", "STREET_MAJOR_LINE",
            "COUNTRY_AREA", "WATER_AREA", "WOODLAND_AREA"
    };
    public final RectF rect = new RectF();
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public UsedColorsView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        paint.setStrokeWidth(2);
    }

    @Override
    public final void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        if (scheme != null) {
            int h = getHeight();
            // Each cell is inset by h/8, and the corner radius is h/6. With h = 48 the inset is 6
            // and the radius 8, so swatch 1 spans x 54 to 90 and y 6 to 42.
            int hs = h/6;
            int sp = h/8;

            for (int i = 0; i < styleKeys.length; i++) {
                // Each key must map to a Descriptor in scheme.extras, and the key order fixes the
                // swatch order.
                int color = 0xff000000 | ((Descriptor)scheme.extras.get(styleKeys[i])).getOffsets()[1];

                paint.setColor(color);
                paint.setStyle(Paint.Style.FILL);
                rect.set(i*h+sp, sp, i*h+h-sp, h-sp);
                canvas.drawRoundRect(rect, hs, hs, paint);
                paint.setColor(0xff000000);
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawRoundRect(rect, hs, hs, paint);
            }
        }
    }

    /**
     * postInvalidate schedules the redraw and may be called from a thread other than the UI
     * thread.
     */
    public void setScheme(NamedEntry scheme) {
        this.scheme = scheme;
        this.postInvalidate();
    }
}
