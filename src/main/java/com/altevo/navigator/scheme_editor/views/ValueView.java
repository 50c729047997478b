/*
 * Shows an integer value as a seek bar paired with a text field, keeping both in step. A user drag
 * on the bar writes the number into the field and reports it to the registered
 * ValueChangedListener. setValue is the programmatic path: it clamps the value, then updates both
 * widgets without firing either listener. The shared textWatcher is taken off the field around
 * every programmatic write, so only real typing reaches it.
 */
package com.altevo.navigator.scheme_editor.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.altevo.navigator.R;

import unnamed.TextWatcherListener;
import unnamed.ValueChangedListener;

public class ValueView extends RelativeLayout {

	public EditText editText;
	public SeekBar seekBar;
	/**
	 * Shared by the constructor, the seek bar callback and setValue, which detach and re-attach
	 * this same instance around their own text writes.
	 */
	public final TextWatcherListener textWatcher = new TextWatcherListener(this, (byte) 9);
	public ValueChangedListener valueChangedListener;

	public ValueView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// In the layout editor preview nothing is inflated, so editText and seekBar stay null
		// there and the other methods must not be called.
		if (isInEditMode()) return;

		LayoutInflater li = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = li.inflate(R.layout.scheme_value_slider, this);
		// inflate with a non-null root returns that root, so this padding lands on the ValueView
		// itself.
		v.setPadding(10, 10, 10, 10);

		if (isInEditMode()) return;

		editText = v.findViewById(R.id.edit);

		seekBar = v.findViewById(R.id.seek);
		seekBar.incrementProgressBy(1);
		// Moving the seek bar shows its value in the text field; the watcher is detached meanwhile
		// so the change does not come back as a typed edit.
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
				// Ignoring non-user changes means setProgress in setValue neither rewrites the
				// text nor notifies the listener.
				if (fromUser) {
					editText.removeTextChangedListener(textWatcher);
					editText.setText(Integer.toString(progress));
					editText.addTextChangedListener(textWatcher);
					notifyValue(progress);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar bar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar bar) {
			}
		});

		editText.addTextChangedListener(textWatcher);
	}

	public void setMax(int max) {

		seekBar.setMax(max);

	}

	/**
	 * Clamps to 0..getMax before writing, e.g. with max 100 a value of 150 shows 100 and -5 shows
	 * 0; no listener is told, unlike a drag.
	 */
	public synchronized void setValue(int val) {

		if (val < 0) {
			val = 0;

		} else if (val > seekBar.getMax()) {
			val = seekBar.getMax();
		}

		editText.removeTextChangedListener(textWatcher);

		editText.setText(Integer.toString(val));

		editText.addTextChangedListener(textWatcher);

		seekBar.setProgress(val);
	}

	/** Tells the listener a value the user set. */
	public void notifyValue(int value) {
		if (valueChangedListener != null) {
			valueChangedListener.onValueChanged(this, value);
		}
	}

	/**
	 * A null listener is allowed; notifyValue then does nothing.
	 */
	public void setValueChangedListener(ValueChangedListener valueChangedListener) {
		this.valueChangedListener = valueChangedListener;
	}
}
