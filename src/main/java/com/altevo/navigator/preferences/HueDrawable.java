/*
 * Paints a full hue spectrum, one vertical line per pixel column at full saturation and value,
 * inside the horizontal padding it is given, so it can sit behind a seek bar with the same
 * padding.
 */
package com.altevo.navigator.preferences;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public class HueDrawable extends Drawable 
{	
	private Paint mPaint;
	private int mPaddingLeft;
	private int mPaddingRight;

	public HueDrawable(int paddingLeft, int paddingRight)
	{
		mPaddingLeft = paddingLeft;
		mPaddingRight = paddingRight;
		mPaint = new Paint();
	}
	
    @Override
    public void draw(Canvas canvas) 
    {
    	int w = getBounds().width() - mPaddingLeft - mPaddingRight;
    	int h = getBounds().height();
    	
    	// Example: with 180 columns the step is 2, so the column 90 pixels right of the left
    	// padding gets hue 180; a width of zero or less draws nothing.
    	float step = 360.0f / w;
    	
		//go through the range of hue's and paint it
    	for(int i = mPaddingLeft; i < w + mPaddingLeft; i++)
    	{
    		mPaint.setColor(Color.HSVToColor(new float[]{(i - mPaddingLeft)*step, 1.0f, 1.0f}));
    		
    		canvas.drawLine(i, 0, i, h, mPaint);
    	}	    	    	
    }

    @Override
    public int getOpacity() 
    {
        // The gradient is always drawn fully opaque.
        return PixelFormat.OPAQUE;
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
    }
}
