/*
 * Text view that renders a distance through Core.formatDistance, using a digit count and a unit
 * choice read once from preferences at construction; changing the digit count re-renders the
 * stored value.
 */
package com.altevo.navigator.odometer;

import android.content.Context;
import android.graphics.Canvas;
import android.preference.PreferenceManager;
import android.util.AttributeSet;

import com.altevo.navigator.Core;
import com.altevo.navigator.R;

import androidx.appcompat.widget.AppCompatTextView;

public class OdometerWidget extends AppCompatTextView {
    public int digits;
    public boolean metricUnits;
    public float value;

    public OdometerWidget(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // In the layout editor, the preference read and the initial formatting are skipped.
        if (isInEditMode()) {
            return;
        }
        // Metric when the unit preference is "1", its default; a later change of setting needs a
        // new widget.
        this.metricUnits = PreferenceManager.getDefaultSharedPreferences(context).getString(context.getString(R.string.cfg_app_unitsystem), "1").equals("1");
        setDigits(6);
        setValue(0.0f);
    }

    @Override // android.view.View
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override // android.view.View
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public void setDigits(int digits) {
        // Zero or negative counts are stored as 0.
        if (digits > 0) {
            this.digits = digits;
        } else {
            this.digits = 0;
        }
        setValue(this.value);
    }

    public void setValue(float value) {
        this.value = value;
        setText(Core.formatDistance(value, this.digits, this.metricUnits, true));
        invalidate();
    }
}
