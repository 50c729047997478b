/*
 * A TextView that draws its content upside down while HUD.hidden is set and HUD.isMirrored returns
 * true; the check runs on each draw, so the flip follows those values at the next redraw.
 */
package com.altevo.navigator.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.altevo.navigator.map.HUD;

import androidx.appcompat.widget.AppCompatTextView;

public class MirroredTextView extends AppCompatTextView {
    public MirroredTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onDraw(@NonNull Canvas canvas) {
        if (HUD.hidden && HUD.isMirrored(getContext())) {
            // Translating by the height, then scaling y by -1, maps each y to height - y; in a 50
            // px view, y 10 lands at 40.
            canvas.translate(0, getHeight());
            canvas.scale(1, -1);
        }
        super.onDraw(canvas);
    }
}
