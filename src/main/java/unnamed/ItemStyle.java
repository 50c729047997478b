package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Rect;

import com.google.android.material.R;
import com.google.android.material.resources.MaterialResources;

/**
 * The style of one kind of calendar item (day, selected day, today, year ...) read from a MaterialCalendarItem style.
 */
public final class ItemStyle {
    public final Rect insets;
    public final ColorStateList backgroundColor;
    public final ColorStateList textColor;
    public final ColorStateList strokeColor;
    public final int strokeWidth;

    public ItemStyle(Rect insets, ColorStateList backgroundColor, ColorStateList textColor, ColorStateList strokeColor, int strokeWidth) {
        this.insets = insets;
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        this.strokeColor = strokeColor;
        this.strokeWidth = strokeWidth;
    }

    public static ItemStyle create(Context context, int styleResId) {
        if (styleResId == 0) {
            throw new IllegalArgumentException("Cannot create a CalendarItemStyle with a styleResId of 0");
        }
        TypedArray a = context.obtainStyledAttributes(styleResId, R.styleable.MaterialCalendarItem);
        Rect insets = new Rect(a.getDimensionPixelOffset(R.styleable.MaterialCalendarItem_android_insetLeft, 0),
                a.getDimensionPixelOffset(R.styleable.MaterialCalendarItem_android_insetTop, 0),
                a.getDimensionPixelOffset(R.styleable.MaterialCalendarItem_android_insetRight, 0),
                a.getDimensionPixelOffset(R.styleable.MaterialCalendarItem_android_insetBottom, 0));
        ColorStateList backgroundColor = MaterialResources.getColorStateList(context, a, R.styleable.MaterialCalendarItem_itemFillColor);
        ColorStateList textColor = MaterialResources.getColorStateList(context, a, R.styleable.MaterialCalendarItem_itemTextColor);
        ColorStateList strokeColor = MaterialResources.getColorStateList(context, a, R.styleable.MaterialCalendarItem_itemStrokeColor);
        int strokeWidth = a.getDimensionPixelSize(R.styleable.MaterialCalendarItem_itemStrokeWidth, 0);
        a.recycle();
        return new ItemStyle(insets, backgroundColor, textColor, strokeColor, strokeWidth);
    }
}
