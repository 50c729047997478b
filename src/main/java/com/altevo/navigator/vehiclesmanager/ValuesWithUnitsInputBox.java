package com.altevo.navigator.vehiclesmanager;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.altevo.navigator.Core;
import com.altevo.navigator.R;
import com.altevo.navigator.map.MapActivity;

/**
 * A class for the input box to edit vehicle attributes of a type other than string (width, height, length, ...)
 */
public class ValuesWithUnitsInputBox {
	public final onButtonPressed listener;
	public EditText editText = null;
	public final Context context;			/**< a context */
	/**
	 * Used as the maximum only for speed; every other type takes its maximum from
	 * VehiclesProfile.getMaxTruckParameter.
	 */
	public final int limit;
	/**
	 * The original text colours, kept so the field can be restored after it was shown in the error
	 * colour.
	 */
	public ColorStateList textColors;
	/**
	 * The unit shown next to the field; it is appended to the typed text before converting back,
	 * so the value stays in the unit it was displayed in.
	 */
	public String unit;

	/**
	 * A listener after the user clicks on the input button
	 */
	public interface onButtonPressed {
		/**
		 * Invoked when the user confirms the entered value
		 * @param type a type of vehicle attribute to edit
		 * @param value a value of the attribute
		 */
		void onValueEntered(VehiclesProfile.TruckParameterType type, double value);

		/**
		 * Invoked when the user cancels the input box
		 */
		void onCancelled();
	}

	/**
	 * Constructs the dialog box to edit a vehicle attributes of a type other than string (width, height, length, ...)
	 * @param limit a maximal value used for the speed attribute
	 * @param context a context
	 * @param listener the listener
	 */
	public ValuesWithUnitsInputBox(int limit, Context context, onButtonPressed listener) {
		this.listener = listener;
		this.context = context;
		this.limit = limit;
	}

	/**
	 * Opens the dialog box
	 * @param title a title of the input box dialog
	 * @param type a type of vehicle attribute to edit
	 * @param value the current value of the attribute
	 */
	public void showDialog(String title, VehiclesProfile.TruckParameterType type, double value) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(context);
		final VehiclesProfile.TruckParameterType finalType = type;
		final int limitSpeed = limit;
		String dialogTitle;
		double maxValue;

		// Speed has no fixed profile maximum; it uses the limit given to the constructor.
		if (type != VehiclesProfile.TruckParameterType.SPEED)
			maxValue = VehiclesProfile.getMaxTruckParameter(type.ordinal() + 1);
		else
			maxValue = limitSpeed;

		switch (type) {
			case LENGTH:
				dialogTitle = title + " (" + context.getResources().getString(R.string.max) + " " + Core.formatValue(maxValue, 9, 1, 1) + ")";
				break;
			case WIDTH:
			case HEIGHT:
				dialogTitle = title + " (" + context.getResources().getString(R.string.max) + " " + Core.formatValue(maxValue, 9, 1, 1) + ")";
				break;
			case GROSS_WEIGHT:
				// Weights are shown and entered in tonnes with no conversion, so the maximum is
				// printed raw with a "t" suffix.
				dialogTitle = title + " (" + context.getResources().getString(R.string.max) + " " + maxValue + "t)";
				break;
			case WEIGHT_PER_AXLE:
				dialogTitle = title + " (" + context.getResources().getString(R.string.max) + " " + maxValue + "t)";
				break;
			case SPEED:
				dialogTitle = title + " (" + context.getResources().getString(R.string.max) + " " + Core.formatValue(maxValue, 3, 0, 1) + ")";
				break;
			default:
				dialogTitle = title + " (" + context.getResources().getString(R.string.max) + " " + Core.formatValue(maxValue, 9, 1, 1) + ")";
				break;
		}

		builder.setTitle(dialogTitle);
		builder.setIcon(R.drawable.ic_length);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		final View dialog = inflater.inflate(R.layout.valueswithunitsinput, null, true);
		editText = dialog.findViewById(R.id.EditText);
		textColors = editText.getTextColors();
		// Decimal input is allowed by default; speed switches back to whole numbers below.
		editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		TextView unitTextView = dialog.findViewById(R.id.unit);

		// --- at first, set value and unit (value unit must be based on given type) ---
		String[] array = {"--", "--"};
		switch (type) {
			case LENGTH:
				array = Core.formatSeparateUnits(value, 9, 1);
				break;
			case WIDTH:
			case HEIGHT:
				array = Core.formatSeparateUnits(value, 9, 1);
				break;
			case GROSS_WEIGHT:
				array[0] = String.valueOf(value);
				array[1] = "t";
				break;
			case WEIGHT_PER_AXLE:
				array[0] = String.valueOf(value);
				array[1] = "t";
				break;
			case SPEED:
				editText.setInputType(InputType.TYPE_CLASS_NUMBER);
				array = Core.formatSeparateUnits(value, 3, 1);
				break;
		}

		editText.setText(array[0]);
		editText.selectAll();
		unit = array[1];
		unitTextView.setText(unit);

		builder.setView(dialog);
		builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int whichButton){
				String value = editText.getText().toString().trim();
				double originalValue = 0;
				switch (finalType) {
					case LENGTH:
						// The typed number plus the displayed unit is converted back to the
						// internal value, so the listener always gets a value in internal units
						// whatever unit was shown.
						originalValue = Core.convert(9, new StringBuilder(value).append(unit).toString());
						break;
					case WIDTH:
					case HEIGHT:
						originalValue = Core.convert(9, new StringBuilder(value).append(unit).toString());
						break;
					case GROSS_WEIGHT:
						// Weights are parsed directly as tonnes; text that is not a number throws
						// here.
						originalValue = Double.parseDouble(value);
						break;
					case WEIGHT_PER_AXLE:
						originalValue = Double.parseDouble(value);
						break;
					case SPEED:
						originalValue = Core.convert(3, new StringBuilder(value).append(unit).toString());
						break;
				}
				listener.onValueEntered(finalType, originalValue);
			}
		});
		builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int whichButton){
				// Cancelling notifies the listener only after the dialog is cancelled.
				dialog.cancel();
				listener.onCancelled();
			}
		});

		// The dialog is created before the watcher is attached, because the watcher needs it to
		// enable and disable the OK button.
		final AlertDialog alertDialog = builder.create();
		editText.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
				String text = editText.getText().toString().trim();
				if (text.isEmpty()) {		// empty value disables the OK button
					alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
					return;
				}
				// the value to show, truncated to the maximum when it exceeds it
				String value = text;
				// Always true here, as empty text has already returned above.
				if (!text.isEmpty()) {
					double maxValue;
					if (finalType != VehiclesProfile.TruckParameterType.SPEED)
						maxValue = VehiclesProfile.getMaxTruckParameter(finalType.ordinal() + 1);
					else
						maxValue = limitSpeed;

					switch (finalType) {
						case LENGTH:
						case WIDTH:
						case HEIGHT:
							if (Core.convert(9, new StringBuilder(text).append(unit).toString()) > maxValue) {
								if (editText != null) {
									// animation signalling the truncated value
									Animation animation = AnimationUtils.loadAnimation(context, 2130772020);
									editText.startAnimation(animation);
								}
								// An oversized length, width or height is replaced by the maximum
								// in the displayed unit, so the rewritten text converts back to
								// that maximum.
								value = Core.formatSeparateUnits(maxValue, 9, 1)[0];
							}
							break;
						case GROSS_WEIGHT:
						case WEIGHT_PER_AXLE:
							try {
								if (Double.parseDouble(text) > maxValue) {
									if (editText != null) {
										// animation signalling the truncated value
										Animation animation = AnimationUtils.loadAnimation(context, 2130772020);
										editText.startAnimation(animation);
									}
									value = String.valueOf(maxValue);
								}
							} catch (Exception ignored) {
								alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
								return;
							}
							break;
						case SPEED:
							if (Core.convert(3, new StringBuilder(text).append(unit).toString()) > maxValue) {
								if (editText != null) {
									// animation signalling the truncated value
									Animation animation = AnimationUtils.loadAnimation(context, 2130772020);
									editText.startAnimation(animation);
								}
								value = Core.formatSeparateUnits(maxValue, 3, 1)[0];
							}
							break;
					}
				}

				// If the text was replaced by the maximum, setText calls this watcher again; the
				// second pass sees text equal to the limit, which is not greater than it, so the
				// recursion stops after one step.
				if (!text.equals(value)) {
					editText.setText(value);
					editText.selectAll();
					editText.setTextColor(MapActivity.instance.resolveThemeColor(R.attr.base_error));
					// A value that was replaced is shown in the error colour and OK stays disabled
					// until the user edits it again.
					alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
				} else {
					editText.setTextColor(textColors);
					alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
		});
		// The keyboard is forced open so the preselected value can be typed over at once.
		alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		alertDialog.show();
	}
}
