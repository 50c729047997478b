package com.altevo.navigator.preferences;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

//--- Saturation/value plane.

public class SVView extends View implements View.OnTouchListener {
 
	private Paint mPaint;
	private float mHue;
	private float mSaturation;
	private float mValue;
	
	public SVView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint = new Paint();
		setOnTouchListener(this);
	}
	
	public void setHue(float hue) {
		mHue = hue;
	}
	
	public void setSaturation(float saturation) {
		mSaturation = saturation;
	}
	
	public void setValue(float value) {
		mValue = value;
	}
	
	// Get current color from hue, saturation and value (brightness)
    public int color() {
    	return hsv2color(mHue, mSaturation, mValue);
    }

	// Hue, saturation, value to RGB
    public final static int hsv2color (float h, float s, float v) {
    	float r = 0.0f;
    	float g = 0.0f;
    	float b = 0.0f;

    	int i;

    	float f;
    	float p;
    	float q; 
    	float t;

    	if(s == 0) {
    		/* gray */
    		r = g = b = v;
    	} else {
    		// 360 degrees is folded to 0 so h/60 stays below 6 and falls into one of the six
    		// sectors.
    		if(h == 360f) h = 0;

    		h /= 60;
    		// Sector index 0..5; for example h=150 gives h=2.5, i=2 and f=0.5.
    		i = (int)h; 
    		f = h - i;
    		p = v * (1 - s);
    		q = v * (1 - s * f);
    		t = v * (1 - (s * (1 - f)));
    		switch (i) {
    		case 0:
    			r = v;
    			g = t;
    			b = p;
    			break;
    		case 1: 
    			r = q;
    			g = v;
    			b = p;
    			break;
    		case 2: 
    			r = p;
    			g = v;
    			b = t;
    			break;
    		case 3: 
    			r = p;
    			g = q;
    			b = v;
    			break;
    		case 4: 
    			r = t;
    			g = p;
    			b = v;
    			break;
    		default:
                r = v;
                g = p;
                b = q;
                break;
    		}
    	}

    	// Each channel is rounded to the nearest of 0..255 (v=1 gives 255) and packed with full
    	// alpha.
    	return 0xFF000000 | (((int)(r * 255.0f + 0.5)) << 16) | (((int)(g * 255.0f + 0.5)) << 8) | (int)(b * 255.0f + 0.5);
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	// The plane is kept square, using the smaller of the offered width and height.
    	int size = Math.min(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    	setMeasuredDimension(size, size);
    }

    @Override
    public void onDraw(Canvas canvas) {
    	// The plane is computed at a tenth of the view size and scaled up with filtering, so
    	// 300x300 px needs only 30x30 HSV conversions.
    	int w2 = getWidth() / 10;
    	int h2 = getHeight() / 10;
    	Bitmap b2 = Bitmap.createBitmap(w2, h2, Bitmap.Config.ARGB_8888);
    	int pixels[] = new int[w2 * h2];
    	for(int x = 0; x < w2; x++) {
    		for(int y = 0; y < h2; y++) {
    			// Saturation grows left to right, and value falls top to bottom, from 1 at the top
    			// row.
    			pixels[y * w2 + x] = hsv2color(mHue, (float)x / w2, 1.f - (float)y / h2);
    		}
    	}
    	b2.setPixels(pixels, 0, w2, 0, 0, w2, h2);
    	Bitmap b = Bitmap.createScaledBitmap(b2, getWidth(), getHeight(), true);
    	canvas.drawBitmap(b, 0.f, 0.f, mPaint);
    	b2.recycle();
    	b.recycle();
    	mPaint.setStyle(Paint.Style.STROKE);
    	int ix = (int)(mSaturation * getWidth());
    	// The marker uses the same mapping as the plane, so value 1 sits at the top edge.
    	int iy = (int)((1.f - mValue) * getHeight());
    	mPaint.setStrokeWidth(4.f);
    	// A wide white stroke under a narrow black one keeps the marker visible on both light and
    	// dark colors.
    	mPaint.setColor(Color.WHITE);
    	canvas.drawRect(ix - 15, iy - 15, ix + 15, iy + 15, mPaint);
    	mPaint.setStrokeWidth(2.f);
    	mPaint.setColor(Color.BLACK);
    	canvas.drawRect(ix - 15, iy - 15, ix + 15, iy + 15, mPaint);
    	mPaint.setStrokeWidth(1.f);
    	mPaint.setStyle(Paint.Style.FILL);
    	mPaint.setColor(hsv2color(mHue, mSaturation, mValue));
    	canvas.drawRect(ix - 15, iy - 15, ix + 15, iy + 15, mPaint);
    }
    
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Touches are clamped to the view, so saturation and value stay within 0..1 even when
		// dragging outside.
		float x = Math.min(Math.max(0, event.getX()), getWidth());
		float y = Math.min(Math.max(0, event.getY()), getHeight());
		mSaturation = x / getWidth();
		mValue = 1.f - y / getHeight();
		postInvalidate();
		return true;
	}
}
