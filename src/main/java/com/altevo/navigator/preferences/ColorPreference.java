package com.altevo.navigator.preferences;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.preference.Preference;

import com.altevo.navigator.R;

import unnamed.ActionListener;
import unnamed.ColorReceiver;
import unnamed.ColorSchemeUpdater;
import unnamed.PreferenceHolder;
import unnamed.StyleableAttrs;

public class ColorPreference extends Preference implements ActionListener, ColorSchemeUpdater
{
	public final String summaryText;

	public final int defaultColor;
	public int currentColor;

	public Bitmap previewBitmap;
	public ImageView colorPreview;
	public TextView titleView;

	public ColorPreference(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		if (previewBitmap == null)
			previewBitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);

		// Attaches this object as the click listener of this preference.
		s = this;

		// Reads the default color and the title text from the XML attributes.
		final TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.colorPreference);
		// Attribute 18 must hold a colour string such as "#FF0000"; a missing or malformed value
		// throws here.
		defaultColor = Color.parseColor(a.getString(18));
		summaryText = a.getString(34);
		a.recycle();
	}

	/**
	 * Called when the user selects a color from the dialog.
	 */
	@Override
	public void onColorChanged(int id, int color)
	{
		// Picking the current colour again changes nothing.
		if (color != currentColor)
		{
			currentColor = color;
			previewBitmap.eraseColor(color);
			// Requires colorPreview to be bound already; it is set only in p(holder).
			colorPreview.setImageBitmap(previewBitmap);

			x(color);
		}
	}

	/**
	 * Opens the color picker dialog with the current color.
	 */
	@Override
	public void onPreferenceClick(Preference preference)
	{
		ColorReceiver c = new ColorReceiver();
		c.id = 0;
		// Both initialColor and color start from the current value.
		c.initialColor = currentColor;
		c.color = currentColor;
		c.listener = this;
		c.create(n).show();
	}

	@Override
	public void p(PreferenceHolder holder) {
		super.p(holder);
		// Views are looked up again on every bind, so the fields always match the latest row.
		colorPreview = ((ImageView) holder.itemView.findViewById(R.id.colorPreview));
		titleView = ((TextView) holder.itemView.findViewById(R.id.textViewTitle));
		// Recomputed on every bind, with defaultColor passed in.
		currentColor = f(defaultColor);
		previewBitmap.eraseColor(currentColor);
		colorPreview.setImageBitmap(previewBitmap);
		titleView.setText(summaryText);
	}
}
