/*
 * Preference that keeps an integer, shows it as a percentage in the row's widget area, and edits
 * it in a dialog with a seek bar. The constructor reads the maximum and default values from XML.
 * onBindViewHolder stores the row view and shows the persisted value. A click opens showDialog,
 * whose OK button goes to DialogClickHandler with a holder carrying this preference, its title,
 * value, range and the seek bar.
 */
package com.altevo.navigator.preferences;

import androidx.appcompat.app.AlertDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.preference.Preference;

import com.altevo.navigator.R;

import java.util.Locale;

import unnamed.DialogClickHandler;
import unnamed.DialogOptions;
import unnamed.SeekBarPreferenceHolder;
import androidx.preference.PreferenceViewHolder;

/**
 * Seek bar preference class to be used as almost a regular preference. With the value
 * displayed to the right.
 */
public class SeekBarPreference extends Preference implements Preference.OnPreferenceClickListener
{
    /** The maximum value. */
    public final int maxValue;

    /** The default value. */
    public final int defaultValue;

    /** The value. */
    public int value;

    /** The item view. */
    public View itemView;


    /**
     * android:max defaults to 255 and android:defaultValue to 160 when absent; each is read
     * through its own attribute array.
     */
    public SeekBarPreference(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        TypedArray maxArray = context.obtainStyledAttributes(attrs,
                new int[] {android.R.attr.max});
        this.maxValue = maxArray.getInt(0, 255);
        maxArray.recycle();
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                new int[] {android.R.attr.defaultValue});
        this.defaultValue = typedArray.getInt(0, 160);
        typedArray.recycle();

        // The preference listens to its own clicks, so every click opens the dialog.
        setOnPreferenceClickListener(this);
    }

    /**
     * Sets the value of this item and shows it as a percentage.
     */
    public final void setValue(int value)
    {
        // Only updates the field and the display; nothing is persisted here. The percentage is
        // taken against 255, not maxValue, so 160 gives 16000/255 = 62 after integer division and
        // is shown as 62%.
        this.value = value;

        TextView textView = new TextView(getContext());

        textView.setText(
                String.format(Locale.getDefault(), "%d%%", (this.value * 100) / 255));
        textView.setTypeface(textView.getTypeface(), Typeface.BOLD);

        // itemView must already be set by onBindViewHolder; any earlier widget views are removed
        // so that only one label is shown.
        LinearLayout layout = (LinearLayout)this.itemView.findViewById(
                android.R.id.widget_frame);

        int width = layout.getChildCount();

        layout.setVisibility(View.VISIBLE);

        if (width > 0) layout.removeViews(0, width);

        layout.addView(textView);
        layout.setMinimumWidth(0);
    }

    @Override
    public final boolean onPreferenceClick(Preference preference)
    {
        showDialog(preference);
        return true;
    }

    public final void showDialog(Preference preference)
    {
        SeekBarPreferenceHolder preferenceHolder = new SeekBarPreferenceHolder();
        // The title also serves as the dialog title; the seek bar spans 0 to maxValue and starts
        // at the current value.
        String key = getTitle().toString();
        int currentValue = this.value;
        preferenceHolder.preference = this;
        preferenceHolder.key = key;
        preferenceHolder.value = currentValue;
        preferenceHolder.maxValue = this.maxValue;

        Context context = getContext();
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = inflater.inflate(R.layout.dialog_seekbar, null, true);
        builder.setView(view);
        builder.setTitle(preferenceHolder.key);

        preferenceHolder.seekBar = view.findViewById(R.id.valueSeekBar);
        preferenceHolder.seekBar.setMax(preferenceHolder.maxValue);
        preferenceHolder.seekBar.setProgress(preferenceHolder.value);

        builder.setPositiveButton(android.R.string.ok, new DialogClickHandler(preferenceHolder, (byte) 13));
        builder.setNegativeButton(android.R.string.cancel, new DialogOptions((byte) 0));

        builder.create().show();
    }

    @Override
    public final void onBindViewHolder(PreferenceViewHolder holder)
    {
        super.onBindViewHolder(holder);

        this.itemView = holder.itemView;

        // Each time the row is bound it shows the persisted int, or defaultValue when none is
        // stored.
        setValue(getPersistedInt(this.defaultValue));
    }
}
