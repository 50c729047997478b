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

import androidx.preference.PreferenceViewHolder;

import unnamed.ActionListener;
import unnamed.StyleableAttrs;

public class ColorPreference extends Preference implements ActionListener, ColorSelectDialog.NewColorListener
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
		setOnPreferenceClickListener(preference -> {
			onPreferenceClick(preference);
			return true;
		});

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
	public void onNewColor(int id, int color)
	{
		// Picking the current colour again changes nothing.
		if (color != currentColor)
		{
			currentColor = color;
			previewBitmap.eraseColor(color);
			// Requires colorPreview to be bound already; it is set only in onBindViewHolder.
			colorPreview.setImageBitmap(previewBitmap);

			persistInt(color);
		}
	}

	/**
	 * Opens the color picker dialog with the current color.
	 */
	@Override
	public void onPreferenceClick(Preference preference)
	{
		ColorSelectDialog c = new ColorSelectDialog();
		// The dialog starts from the current value.
		c.init(0, currentColor, this);
		c.create(getContext()).show();
	}

	@Override
	public void onBindViewHolder(PreferenceViewHolder holder) {
		super.onBindViewHolder(holder);
		// Views are looked up again on every bind, so the fields always match the latest row.
		colorPreview = ((ImageView) holder.itemView.findViewById(R.id.colorPreview));
		titleView = ((TextView) holder.itemView.findViewById(R.id.textViewTitle));
		// Recomputed on every bind, with defaultColor passed in.
		currentColor = getPersistedInt(defaultColor);
		previewBitmap.eraseColor(currentColor);
		colorPreview.setImageBitmap(previewBitmap);
		titleView.setText(summaryText);
	}
}
