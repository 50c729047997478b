/*
 * A plain text button that cuts text at the end after at most two lines, keeps the text's own
 * case, and tints its background grey. SRC_IN replaces the background's color while keeping its
 * shape.
 */
package com.altevo.navigator.utils;

import android.content.Context;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatButton;

import com.altevo.navigator.R;

/**
 * Displays a text button.
 *
 */

public class ButtonTools extends AppCompatButton {
	public ButtonTools(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		setEllipsize(TextUtils.TruncateAt.END);
		setMaxLines(2);
		// Without this, the button style would show the label in capitals.
		setAllCaps(false);

		TypedValue tv = new TypedValue();
		context.getTheme().resolveAttribute(R.attr.colorPrimaryDark, tv , true);

		//apply grey background tint
		getBackground().setColorFilter(context.getColor(R.color.quantum_grey800), PorterDuff.Mode.SRC_IN);
	}
}
