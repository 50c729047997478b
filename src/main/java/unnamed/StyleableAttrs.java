package unnamed;

import com.altevo.navigator.R;

/**
 * Attribute arrays read with obtainStyledAttributes; the callers read them by index.
 */
public final class StyleableAttrs
{
	/** CircularProgressBar: 0 max, 1 min, 2 progress, 3 stroke width, 4 colour. */
	public static final int[] CIRCULAR_PROGRESS_BAR = R.styleable.CircularProgressBar;

	/** Material's MaterialCalendar attributes (day, selected-day, today, year styles ...). */
	public static final int[] materialCalendar = com.google.android.material.R.styleable.MaterialCalendar;
}
