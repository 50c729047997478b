/*
 * A ConstraintLayout that inflates button_navigate into itself and forwards setText to the
 * layout's text view.
 */
package com.altevo.navigator.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.altevo.navigator.R;

public class NavigateButton extends ConstraintLayout {

    public final TextView textView;
    public NavigateButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With attachToRoot true, the layout's views become children of this button and the
        // returned view is this button.
        View view = LayoutInflater.from(context).inflate(R.layout.button_navigate, this, true);
        textView = view.findViewById(R.id.text);
    }

    public void setText(String text) {
        textView.setText(text);
    }
}
