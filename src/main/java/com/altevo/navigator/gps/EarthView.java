package com.altevo.navigator.gps;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.location.GnssStatus;
import android.util.AttributeSet;
import android.view.View;

import com.altevo.navigator.R;

import unnamed.GnssData;

/** @brief Sky view showing satellite positions over a compass
 */
public class EarthView extends View {
    // satellite data to draw
    public GnssData gpsInfo = null;

    /// compass bitmap
    public final Bitmap northBitmap;
    /// satellite icon
    public final Bitmap satelliteBitmap;
    /// temporary array to store position of one satellite
    public final int [] satPos = new int[2];
    /// text bounds of satellite numbers in \ref onDraw
    public final Rect bounds = new Rect();
    /// paint used for drawing
    public final  Paint paint = new Paint();

    public EarthView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        paint.setAntiAlias(true);
        final Resources res = getResources();
        northBitmap = BitmapFactory.decodeResource(res, R.drawable.ic_gpsinfo_earth_north_transparent);
        satelliteBitmap = BitmapFactory.decodeResource(res, R.drawable.ic_gpsinfo_satellite);
    }

    /// Scale bitmap by the given factor
    /// @param scale from 1.0 to ...; values less than 1.0 will make the bitmap smaller
    public static Bitmap scaleBitmap(Bitmap src, float scale) {
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        int w = src.getWidth(); if (w < 10) w=10;
        int h = src.getHeight();if (h < 10) h=10;
        Bitmap scaled;
        try {
            scaled = Bitmap.createBitmap(src, 0, 0, w , h, matrix, true);
        } catch (IllegalArgumentException e) {
            // the bitmap could not be created
            scaled = null;
        }
        return scaled;
    }

    /// Draw compass and GPS info on screen
    @Override public void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        int cx = w/2, cy = h/2;
        // fit compass - bitmap int view
        float minSideLen = w<h ? w:h;
        // Makes the compass width equal the shorter view side, e.g. a 600x400 view with a 200 px
        // bitmap gives scale 2.0 and a 400 px compass.
        float scale = minSideLen/ (float)northBitmap.getWidth();
        Bitmap compassBitmap = scaleBitmap(northBitmap, scale);
        // draw compass
        if (compassBitmap != null) {
            final int compassBorder = 20;   // added margins to make room for satellite icons
            // Disc size without the 20 px border on each side, e.g. a 400 px compass gives 360.
            int bmSide = compassBitmap.getWidth() - 2 * compassBorder;
            int left = (w - compassBitmap.getWidth())/2;
            int top = (h - compassBitmap.getHeight())/2;
            canvas.drawBitmap(compassBitmap, left, top, paint);

            if (gpsInfo != null) {
                // The icon width is an eighth of the disc, e.g. 360 / 8 = 45 px.
                Bitmap satBitmap = scaleBitmap(satelliteBitmap, 1.f * bmSide / 8.f / satelliteBitmap.getWidth());
                if (satBitmap != null) {
                    int halfSatBmWidth = satBitmap.getWidth() / 2;
                    // Also used as the radius of the status badge, e.g. 45 / 4 = 11 px.
                    int satFontSize = satBitmap.getWidth() / 4;
                    float azimuth, elevation;
                    int r;
                    // assume that satellites ain't in the corners, but under the compassBitmap
                    r = bmSide / 2;
                    paint.setTextSize(satFontSize);
                    GnssStatus gnssStatus = gpsInfo.status;
                    for (int i = 0; i < gnssStatus.getSatelliteCount(); ++i) {
                        azimuth = gnssStatus.getAzimuthDegrees(i);
                        elevation = gnssStatus.getElevationDegrees(i);
                        // satellite position
                        float len = (float) (r * Math.cos(Math.toRadians(elevation)));
                        satPos[0] = (int) ( cx + len * Math.cos(Math.toRadians(90 - azimuth)));
                        satPos[1] = (int) ( cy - (len * Math.sin(Math.toRadians(90 - azimuth))));
                        // Centres the icon on the position, using half the width for both axes, so
                        // the icon is taken as square.
                        canvas.drawBitmap(satBitmap, satPos[0] - halfSatBmWidth, satPos[1] - halfSatBmWidth, paint);
                        // status circle
                        paint.setStyle(Paint.Style.FILL);
                        paint.setColor(Color.WHITE);
                        // The badge is centred on the icon's top-right corner: a white disc, a
                        // coloured disc 4 px smaller, then a black 2 px outline.
                        canvas.drawCircle(halfSatBmWidth + satPos[0], -halfSatBmWidth + satPos[1], satFontSize, paint);
                        // Used in fix gives OK; otherwise ephemeris data gives WARNING, and
                        // neither gives ERROR.
                        paint.setColor(gnssStatus.usedInFix(i) ? GnssData.COLOR_OK : (gnssStatus.hasEphemerisData(i) ? GnssData.COLOR_WARNING : GnssData.COLOR_ERROR));
                        canvas.drawCircle(halfSatBmWidth + satPos[0], -halfSatBmWidth + satPos[1], satFontSize - 4, paint);
                        paint.setStyle(Paint.Style.STROKE);
                        paint.setColor(Color.BLACK);
                        paint.setStrokeWidth(2);
                        canvas.drawCircle(halfSatBmWidth + satPos[0], -halfSatBmWidth + satPos[1], satFontSize, paint);
                        paint.setColor(Color.WHITE);
                        String satStr = Integer.toString(gnssStatus.getSvid(i));
                        paint.getTextBounds(satStr, 0, satStr.length(), bounds);
                        paint.setStyle(Paint.Style.FILL);
                        canvas.drawText(satStr, halfSatBmWidth + satPos[0] - ((satFontSize - bounds.width()) / 2), satFontSize - bounds.height() + (-halfSatBmWidth + satPos[1]), paint);
                    }
                }
            }
        }
    }

    /// Measure this view
    @Override public void onMeasure (int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // landscape = half width; portrait = half height for this complex view
        if (width > height)
            setMeasuredDimension(width/2, height);
        else
            setMeasuredDimension(width, height/2);

    }

    /// Receive data about satellites
    public void setGPSInfo(GnssData gpsInfo) {
        this.gpsInfo = gpsInfo;
        // postInvalidate may be called from any thread; the redraw happens later on the UI thread.
        postInvalidate();
    }
}
