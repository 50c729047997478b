/*
 * A RecyclerView that resolves a white and a grey colour once at construction and stores the view
 * ids given to setViewsToChangeColor; it only holds these values and applies none of them itself.
 */
package com.altevo.navigator.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.altevo.navigator.R;

public class HorizontalCarouselRecyclerView extends RecyclerView {
    
    public static final int INITIAL_POSITION = 0;
    
    public final int whiteColor;
    public final int greyColor;
    public int[] viewsToChangeColor;
    
    public HorizontalCarouselRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        whiteColor = context.getColor(R.color.white_90);
        greyColor = context.getColor(R.color.grey_800);
    }

    public void setViewsToChangeColor(int[] viewsToChangeColor) {
        this.viewsToChangeColor = viewsToChangeColor;
    }
}
