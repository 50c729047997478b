package unnamed;

import com.altevo.navigator.R;

/**
 * Attribute arrays read with obtainStyledAttributes; the callers read them by index.
 */
public final class StyleableAttrs
{
	/** CircularProgressBar: 0 max, 1 min, 2 progress, 3 stroke width, 4 colour. */
	public static final int[] CIRCULAR_PROGRESS_BAR = R.styleable.CircularProgressBar;

	/** AppCompat's AlertDialog attributes: 0 layout, 1 button icon size, 2 side button panel, 3 list item, 4 list, 5 multi-choice item, 6 show title, 7 single-choice item. */
	public static final int[] ALERT_DIALOG = androidx.appcompat.R.styleable.AlertDialog;

	/** Material's MaterialCalendar attributes (day, selected-day, today, year styles ...). */
	public static final int[] materialCalendar = com.google.android.material.R.styleable.MaterialCalendar;

	/** androidx Preference attributes, read by ColorPreference: 18 default value, 34 title. */
	public static final int[] colorPreference = androidx.preference.R.styleable.Preference;
}
