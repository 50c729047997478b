/*
 * Draws a horizontal compass strip. Tick marks and direction labels shift sideways with
 * CompassSensor.displayAzimuth, while a red marker stays fixed at the centre. Each GPS position
 * update refreshes the azimuth and schedules a redraw. onDraw draws nothing when the static
 * visible flag is off or the map is hidden, and adds a gradient background when not in auto mode.
 * Both gradients are cached and rebuilt only when the view height changes.
 */
package com.altevo.navigator.map;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.altevo.navigator.R;

import unnamed.CompassSensor;
import unnamed.NavModeManager;
import com.altevo.navigator.RtgNav;

public class CompassIndicator extends View implements RtgNav.GPSUpdateListener {

    /**
     * Static, so setVisible affects every instance. It starts false, so nothing is drawn until it
     * is set.
     */
    public static boolean visible;

    public final RectF rect = new RectF();
    public final RectF indicatorRect = new RectF();
    public final Paint paint = new Paint();
    /**
     * -1 never equals a real height, so the first draw always builds the gradient.
     */
    public int lastIndicatorHeight = -1;
    public LinearGradient indicatorGradient = null;
    public int lastBgHeight = -1;
    public LinearGradient bgGradient = null;
    
    public CompassIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);

        setDrawingCacheEnabled(false);
    }
    
    public static void setVisible(boolean isVisible) {
        visible = isVisible;
    }
    
    @Override
    public final void onDraw(Canvas canvas) {
        
    	Resources r = getResources();
    	
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        
        // dont paint in gui editor
        if (isInEditMode()) return;
        
        if (!visible) return;
        
        if (!NavModeManager.getInstance().showMap) return;
        
        if (!NavModeManager.getInstance().autoMode) {
	        rect.left=0;
	        rect.top=0;
	        rect.right=getWidth();
	        rect.bottom=getHeight();
	        
	        if (lastBgHeight != getHeight()) {
	        	lastBgHeight = getHeight();
	        	
	        	// Opaque dark grey at the top fades to about quarter-opaque grey at the bottom.
	        	bgGradient = new LinearGradient(0, 0, 0, lastBgHeight, Color.argb(255, 64, 64, 64), Color.argb(64, 64, 64, 64), Shader.TileMode.CLAMP);
			}
	        paint.setShader(bgGradient);
	        
	        // panel background
	        canvas.drawRect(rect, paint);
        }

        // Converts the azimuth into a pixel shift at one view width per 180 degrees; adding 360
        // keeps the shift non-negative for azimuths down to -360. Example: width 400 and azimuth
        // 90 give (90 + 360) / 180 * 400 = 1000 px.
        int delta = (int) ((CompassSensor.displayAzimuth + 360f)/180f*getWidth());
        
        String[] directions = r.getStringArray(R.array.compass_directions);
        
        // lines outline
        paint.setColor(Color.GRAY);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(4);
        paint.setShader(null);
        // Index i is drawn at width/2 + i*width/4 - delta. Neighbouring ticks are a quarter width
        // apart, which at this scale is 45 degrees.
        for (int i = 0; i < directions.length * 3; i++) {
        	int base = getWidth() / 2 + getWidth() * i/4 - delta;
        	canvas.drawLine(base, 0, base, getHeight()/4, paint);
        	// Draws minor marks at half the major height, every width/16 within width/8 of each
        	// major tick. Math.max keeps the step at least 1, so a view narrower than 16 px cannot
        	// loop forever.
        	for (int offset = -getWidth() / 8; offset <= getWidth() / 8; offset += Math.max(1, getWidth() / 16)) {
        		canvas.drawLine(base + offset, 0, base + offset, getHeight()/8, paint);
        	}
        }

        // Redraws the same lines thinner in white over the 4 px grey pass, so each line gets a
        // grey outline.
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(2);
        for (int i = 0; i < directions.length * 3; i++) {
        	int base = getWidth() / 2 + getWidth() * i/4 - delta;
        	canvas.drawLine(base, 0, base, getHeight()/4, paint);
        	for (int offset = -getWidth() / 8; offset <= getWidth() / 8; offset += Math.max(1, getWidth() / 16)) {
        		canvas.drawLine(base + offset, 0, base + offset, getHeight()/8, paint);
        	}
        }

        
        // text
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        // Text is 4/7 of the view height, with its baseline at 3/5 of the height.
        paint.setTextSize(getHeight()*4/7);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setShadowLayer(3, 0, 0, Color.BLACK);
        for (int i = 0; i < directions.length * 3; i++) {
        	int x = getWidth() / 2 + getWidth() * i/4 - delta;
        	// Labels cycle through the array via i modulo its length; labels whose centre falls
        	// off the strip are skipped.
        	if (x > 0 && x < getWidth())
        		canvas.drawText(directions[i%directions.length], x, getHeight()*3/5, paint);
        }
        
        // center dash
        if (lastIndicatorHeight != getHeight()) {
        	lastIndicatorHeight = getHeight();
        	
        	// The gradient runs from y = height down to 4/3 height, below the marker's bottom at
        	// height/5. With CLAMP, the whole marker therefore takes the start colour, red.
        	indicatorGradient = new LinearGradient(0, lastIndicatorHeight, 0, lastIndicatorHeight * 4 / 3, Color.RED, Color.WHITE, Shader.TileMode.CLAMP);
		}
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        paint.setShader(indicatorGradient);
        
        // The marker is 6 dp wide and centred. Its top at -height/5 puts the upper rounded end
        // above the view.
        indicatorRect.left=getWidth()/2 - (int)(3 * r.getDisplayMetrics().density);
        indicatorRect.right=getWidth()/2 + (int)(3 * r.getDisplayMetrics().density);
        indicatorRect.top=-getHeight()/5;
        indicatorRect.bottom=getHeight()/5;
        canvas.drawRoundRect(indicatorRect, getHeight()/4, getHeight()/4, paint);
    }

    @Override
    public final void onGpsInvalidated(final boolean invalidated) {
        // do nothing
    }

    @Override
    public final void onPositionUpdate(final int x, final int y, long timeMillis) {
        // postInvalidate may be called from any thread, unlike invalidate.
        CompassSensor.updateAzimuth();
        postInvalidate();
    }
}
