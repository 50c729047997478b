package com.altevo.navigator.searchcenter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Extension of EditText with "Paste" coordinate from clipboard function.
 */
public class PasteCoordinateEditText extends EditText
{
	private EditText mLongitudeEditText = null;

	public PasteCoordinateEditText(Context context)
	{
		super(context);
	}

	public PasteCoordinateEditText(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public PasteCoordinateEditText(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public void setLongitudeBuddy(EditText edit)
	{
		mLongitudeEditText = edit;
	}

	@Override
	public boolean onTextContextMenuItem(int id)
	{
		boolean consumed = false;
		switch (id)
		{
			case android.R.id.paste:
			{
				// Split only after the default paste has run and the pasted text is in this
				// widget.
				consumed = super.onTextContextMenuItem(id);
				if (consumed)
				{
					// the text was just pasted,
					// the widget has been updated
					if (mLongitudeEditText != null)
					{
						// split the latitude text and set the splits to respective edit text boxes
						String coordinate = getText().toString();
						if (coordinate.contains(" ") || coordinate.contains(",") || coordinate.contains(";") || coordinate.contains(":") || coordinate.contains("\n"))
						{
							// Trims first so leading separators don't give an empty first split;
							// runs of separators count as one. Example: "50.1, 14.4" gives
							// ["50.1", "14.4"].
							String[] splits = coordinate.trim().split("[ ,;:\n]+");
							// With fewer than two parts the pasted text is left as it is in this
							// box.
							if (splits.length >= 2)
							{
								// Only the first two parts are used; anything after the second
								// part is dropped.
								setText(splits[0]);
								mLongitudeEditText.setText(splits[1]);
							}
						}
					}
				}
				break;
			}
			default:
			{
				consumed = super.onTextContextMenuItem(id);
			}
		}
		return consumed;
	}
}
