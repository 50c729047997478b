package com.altevo.navigator.scheme_editor.views;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public class HueDrawable extends Drawable {

	public int startOffset;
	public int endOffset;

	public Paint paint;
	
	@Override
	public final void draw(Canvas canvas) {
		Paint p = paint;
		// Hue spans only the width left between the two offsets.
		int width = getBounds().width() - startOffset - endOffset;
		int height = getBounds().height();
		// Maps pixels to 0..360 degrees of hue; zero width gives an infinite factor.
		float k = 360.0f / width;
		// Loops from startOffset to startOffset+width, and the hue starts from x minus
		// startOffset, so the strip covers the full 0..360 range between the offsets.
		for (int x=startOffset;x<startOffset+width;x++) {
			p.setColor(Color.HSVToColor(new float[]{(x - startOffset) * k, 1.0f,1.0f}));
			canvas.drawLine(x, 0, x, height, p);
		}
	}

	@Override
	public final void setAlpha(int alpha) {
	}

	@Override
	public final void setColorFilter(ColorFilter colorFilter) {
	}

	@Override
	public final int getOpacity() {
		return PixelFormat.OPAQUE;
	}

}
