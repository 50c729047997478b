/*
 * Draws a speed-limit sign and a GPS-level icon tinted by Scout.level, both read from Scout's
 * static state after Scout.refreshState. On attach, the view with id scoutHUD stores itself in
 * scoutHudView and any other instance in scoutView, and detaching clears only its own slot;
 * invalidateAll uses these fields to request redraws through postInvalidate. As a BooleanListener,
 * onChanged toggles blinkOn while Scout.blinkPending so that the sign blinks; otherwise it toggles
 * needsRedraw, which gates the GPS icon. onProgress also requests a redraw. When the HUD is hidden
 * and mirrored, onDraw flips the canvas vertically before drawing.
 */
package com.altevo.navigator.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.altevo.navigator.R;

import unnamed.BooleanListener;
import unnamed.Callback2;

public class ScoutView extends View implements Callback2, BooleanListener {
    public static ScoutView scoutView = null;
    public static ScoutView scoutHudView = null;
    public Bitmap emptyBitmap = null;
    public Bitmap scaledEmptyBitmap = null;
    public Bitmap backgroundBitmap = null;
    public Bitmap scaledBackgroundBitmap = null;

    /**
     * Indexed by Scout.level, which must be 0..3. Level 3 is never drawn by onDraw.
     */
    public final ColorFilter[] levelFilters;
    /**
     * One Paint is reused for every draw, so its shader and color filter are reset after the code
     * that sets them.
     */
    public final Paint paint = new Paint();
    /**
     * While Scout.blinkPending is set, the sign is drawn only when this is true, and onChanged
     * flips it on each call.
     */
    public boolean blinkOn = false;
    /**
     * Gates the GPS icon. When no blink is pending, onChanged flips it without invalidating, so
     * the change shows only at the next redraw.
     */
    public boolean needsRedraw = false;

    /**
     * Starts at -1 so the first measured height always counts as a change.
     */
    public int lastHeight = -1;

    /**
     * Reused for each text measurement in onDraw so drawing does not allocate a new Rect.
     */
    public final Rect textBounds = new Rect();

    public ScoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        new RectF();
        int red = 0xFFFF0000;
        int orange = 0xFFFF7F00;
        int yellow = 0xFFFFFF00;
        int gray = 0xFF808080;

        levelFilters = new ColorFilter[] {
                new LightingColorFilter(red | 0xFF0000, 1),
                new LightingColorFilter(orange, 1),
                new LightingColorFilter(yellow | 0xFF0000, 1),
                new LightingColorFilter(gray | 0x808080, 1)
        };

        // Full-size bitmaps are decoded once here; onDraw creates scaled copies on the first draw
        // that needs them and keeps them.
        emptyBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_scrn_scoutempty);
        backgroundBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_scrn_scoutbkg);
        BitmapFactory.decodeResource(getResources(), R.drawable.ic_scrn_otis_routes);

        // Both flags start true, so the first draw can show both the sign and the GPS icon.
        blinkOn = true;
        needsRedraw = true;
    }


    public static void invalidateAll() {
        // postInvalidate may be called from any thread. An exception here is printed and
        // swallowed, so callers never see it.
        try {
            if (scoutView != null) {
                scoutView.postInvalidate();
            }

            if (scoutHudView != null) {
                scoutHudView.postInvalidate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onBegin() {
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onChanged(boolean enabled) {
        // The enabled argument is ignored; only Scout.blinkPending decides which flag flips.
        if (Scout.blinkPending) {
            blinkOn = !blinkOn;
            needsRedraw = true;
            postInvalidate();
        } else {
            needsRedraw = !needsRedraw;
        }
    }

    @Override
    public final void onLoad() {
    }

    @Override
    public final void onFinish() {
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Any instance whose id is not scoutHUD takes the scoutView slot, so the view attached
        // last wins it.
        if (getId() == R.id.scoutHUD) {
            scoutHudView = this;
        } else {
            scoutView = this;
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Each slot is cleared only if it still points to this view, so detaching an older view
        // does not clear a newer one.
        if (scoutView == this) {
            scoutView = null;
        }

        if (scoutHudView == this) {
            scoutHudView = null;
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        if (HUD.hidden && HUD.isMirrored(getContext())) {
            // The translate and then scale(1, -1) map a point at y to getHeight() - y, which
            // mirrors the drawing top to bottom.
            canvas.translate(0.0f, getHeight());
            canvas.scale(1.0f, -1.0f);
        }

        Paint paint = this.paint;
        int textColor;

        paint.setAntiAlias(true);

        // Both sizes come from getHeight, so the sign sits in a square of side height at the left,
        // with outer radius height/2; for a height of 100 the radii are 50 and 40.
        int innerColor, bgWidth, bgHeight, height = getHeight(), height2 = getHeight(), min = Math.min(height2, height) / 2;
        int innerMin = (int) (((float) min) * 0.8f);
        boolean isScoutInEditMode = isInEditMode();
        int white = 0xFFFFFFFF;

        if (!isScoutInEditMode) {
            int i;
            // When refreshState returns false, nothing is drawn outside edit mode.
            if (Scout.refreshState(MapActivity.instance.getBaseContext())) {
                if ((this.blinkOn || !Scout.blinkPending) && Scout.speedLimitExceeded) {
                    i = Scout.speedLimit;
                    // A limit of -1 or 0 counts as no limit, so no sign is drawn.
                    if (!(i == -1 || i == 0)) {
                        if (HUD.hidden) {
                            textColor = white;
                        } else {
                            textColor = 0xFF000000;
                        }

                        if (HUD.hidden) {
                            innerColor = 0xFF000000;
                        } else {
                            innerColor = white;
                        }

                        int red = 0xFFFF0000;
                        paint.setColor(red);
                        paint.setStyle(Paint.Style.FILL);

                        float hX = height2 / 2.0f;
                        float hY = height / 2.0f;

                        canvas.drawCircle(hX, hY, (float) min, paint);

                        paint.setColor(innerColor);
                        paint.setStyle(Paint.Style.FILL);
                        canvas.drawCircle(hX, hY, (float) innerMin, paint);

                        String hudStringSpeed = Integer.toString(Scout.speedLimit);

                        paint.setShader((Shader) null);
                        paint.setColor(textColor);
                        // The text is first measured at the view height, then resized to the
                        // smaller of 0.6·height·width/textWidth and two thirds of the measured
                        // text height; for example, at height and width 100 with measured bounds
                        // of 110 by 72, that is min(54.5, 48) = 48.
                        paint.setTextSize((float) height);
                        paint.setTypeface(Typeface.DEFAULT_BOLD);
                        paint.getTextBounds(hudStringSpeed, 0, hudStringSpeed.length(), this.textBounds);

                        float percentageBig = 0.6f, sizeSpeedFont = Math.min(((float) height) * percentageBig * ((float) getWidth()) / this.textBounds.width(), (2.0f * ((float) this.textBounds.height())) / 3.0f);
                        paint.setTextSize(sizeSpeedFont);
                        paint.getTextBounds(hudStringSpeed, 0, hudStringSpeed.length(), this.textBounds);

                        // Centers the text in the square of side height, counting the width as 5%
                        // wider; drawText takes a baseline, so the measured height is added to the
                        // top y.
                        int x = (int) (height2 - this.textBounds.width() * 1.05) / 2;
                        int y = (height - this.textBounds.height()) / 2;

                        canvas.drawText(hudStringSpeed, (float) x, (float) (y + this.textBounds.height()), paint);
                    }
                }

                // Level 3 is never drawn, and the icon also needs needsRedraw.
                if (Scout.level != 3 && this.needsRedraw) {
                    if (this.scaledBackgroundBitmap == null) {
                        // Each scaled bitmap is a third of the view height in both dimensions and
                        // is cached after the first draw.
                        bgWidth = height2 / 3;
                        bgHeight = height / 3;
                        this.scaledBackgroundBitmap = Bitmap.createScaledBitmap(this.backgroundBitmap, bgWidth, bgHeight, false);
                    }

                    if (this.scaledEmptyBitmap == null) {
                        this.scaledEmptyBitmap = Bitmap.createScaledBitmap(this.emptyBitmap, height2 / 3, height / 3, false);
                    }

                    // The background is drawn at the bottom-left corner of the view.
                    canvas.drawBitmap(this.scaledBackgroundBitmap, 0.0f, (float) (getHeight() - this.scaledBackgroundBitmap.getHeight()), paint);

                    // Tints the icon with the filter for the current level; it is cleared after
                    // the draw so later drawing is not tinted.
                    paint.setColorFilter(this.levelFilters[Scout.level]);

                    int gpsImageY = height - this.scaledBackgroundBitmap.getHeight();
                    int gpsEmptyX = (this.scaledBackgroundBitmap.getWidth() - this.scaledEmptyBitmap.getWidth()) / 2;
                    // Despite its name, gpsImageX is used as the y coordinate: it centers the icon
                    // vertically inside the background, while gpsEmptyX centers it horizontally.
                    int gpsImageX = ((this.scaledBackgroundBitmap.getHeight() - this.scaledEmptyBitmap.getHeight()) / 2) + gpsImageY;

                    canvas.drawBitmap(this.scaledEmptyBitmap, (float) gpsEmptyX, (float) gpsImageX, paint);
                    paint.setColorFilter((ColorFilter) null);
                }
            }

        } else {
            // Layout preview draws only the sign rings and never touches Scout settings or
            // MapActivity.
            paint.setColor(0xFFFF0000);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(height2 / 2.0f, height / 2.0f, (float) min, paint);
            paint.setColor(0xFFFFFFFF);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(height2 / 2.0f, height / 2.0f, (float) innerMin, paint);
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Keeps the size measured by super and updates lastHeight when the measured height
        // changes.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (!isInEditMode()) {
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();

            if (this.lastHeight != height) {
                new LinearGradient(0.0f, 0.0f, 0.0f, (float) (height * 4), -1, -12303292, Shader.TileMode.CLAMP);
                this.lastHeight = height;
            }

            setMeasuredDimension(width, height);
        }
    }

    @Override
    public final void onProgress(int progress, boolean kbd) {
        // Both arguments are ignored; each progress event requests a redraw.
        postInvalidate();
    }

    @Override
    public final void onError(int error) {
    }
}
