package com.altevo.navigator.gps;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.location.GpsSatellite;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.altevo.navigator.R;

import unnamed.GnssData;

/** @brief bar chart showing signal levels of GPS satellites
 */
public class SignalsView extends View {
    /// paint used for drawing
    public final Paint paint = new Paint();
    /// text bounds for satellite numbers below bars
    public final Rect bounds = new Rect();
    /// color for text
    public final int foregroundColor;
    /// color for zero level line
    public final int colorAccentColor;
    /// master for all GPS/GNSS information on screen
    public GnssData gpsInfo = null;

    public SignalsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setAntiAlias(true);
        TypedValue   typedValue = new TypedValue();
        Resources.Theme theme = context.getTheme();
        theme.resolveAttribute(R.attr.foreground, typedValue, true);
        // Colours are read once at construction, so a theme change needs a new view.
        foregroundColor = typedValue.data;
        theme.resolveAttribute(R.attr.colorAccent, typedValue, true);
        colorAccentColor = typedValue.data;
   }

    /**
     * Draw bar diagram of satellite signal strengths
     */
    @Override
    public void onDraw(Canvas canvas) {
        // initial data
        int usedsats = gpsInfo != null ? gpsInfo.status.getSatelliteCount() : 0;    // number of satellites
        // There are always at least 12 slots, so a few satellites do not get huge bars. E.g. 5
        // satellites on 600 px give pw 50 and mw 8.
        int count = usedsats < 12 ? 12 : usedsats;  // number of slots to draw
        int w = getWidth();                         // number of pixels in one row
        // Bars use the top half; the labels sit below the axis in the bottom half.
        int h = getHeight()/2;                          // height of draw area vertically divided
        int pw = w / count;                         // pitch of vertical bars
        int mw = pw / 6;                            // margin between bars
        // draw signal bars
        if(gpsInfo !=null)
        {
            // draw actual signals
            paint.setStyle(Paint.Style.FILL);
            for (int i = 0; i < gpsInfo.status.getSatelliteCount(); i++)
            {
                int l = i * pw + mw;
                float cn0DbHz = gpsInfo.status.getCn0DbHz(i);
                float snr = 0.f;
                if (!(cn0DbHz <= 0.f))
                {
                    // 50 dB-Hz or more gives a full bar, and less scales linearly, e.g. 25 dB-Hz
                    // gives 0.5. Zero or negative counts as no signal.
                    if (cn0DbHz >= 50.0f)
                    {
                        snr = 1.0f;
                    }
                    else
                    {
                        snr = cn0DbHz / 50.0f;
                    }
                }
                // keep a minimal bar height so that weak signals stay visible
                if (snr < 0.03f)
                    snr = 0.03f;
                paint.setColor(gpsInfo.status.usedInFix(i) ? GnssData.COLOR_OK : (gpsInfo.status.hasEphemerisData(i) ? GnssData.COLOR_WARNING : GnssData.COLOR_ERROR));

                // A bar rises from the axis by (h - mw) * snr, so a full bar stops mw below the
                // top. It starts mw into its slot and is pw - 2 * mw wide.
                canvas.drawRect(l, (h - (h - mw) * snr), l + pw- 2 * mw, h, paint);
                paint.setColor(Color.WHITE);
            }
        }
        // draw satellites
        paint.setTextSize( pw / 2);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(foregroundColor);
        if (gpsInfo != null) {
            // Labels come from the filtered, sorted GpsSatellite list, not from status. A null
            // entry is skipped but still takes its slot.
            for (int i = 0; i < gpsInfo.satellites.size(); i++) {
                GpsSatellite gpsSatellite = (GpsSatellite) gpsInfo.satellites.get(i);
                if(gpsSatellite != null) {
                    String text = Integer.toString(gpsSatellite.getPrn());
                    paint.getTextBounds(text, 0, text.length(), bounds);
                    // Centred in slot i, just below the axis.
                    canvas.drawText(text, i * pw + (pw - bounds.width()) / 2, bounds.height() + h + mw, paint);
                }
            }
        }
        // draw axis
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        paint.setColor(colorAccentColor);
        canvas.drawLine(0, h, w, h, paint);
    }

    /// Measure this view
    @Override public void onMeasure (int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // landscape = half width; height is a third in both orientations
        if (width > height)
            setMeasuredDimension(width/2, height/3);
        else
            setMeasuredDimension(width, height/3);

    }

    /**
     * receive data about satellites
     * @param gpsInfo satellite data to draw
     */
    public void setGPSInfo(GnssData gpsInfo) {
        this.gpsInfo = gpsInfo;
        // postInvalidate may be called from any thread.
        postInvalidate();
    }
}
