/*
 * On creation, reads the stored threshold type and value from preferences and shows them in a type
 * spinner and a 5/10/20 radio group, then installs an OK button handler. The preferences field
 * must be set before onCreate, which reads it directly.
 */
package unnamed;

import androidx.appcompat.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.altevo.navigator.R;

/**
 * A dialog encapsulation that allows choosing the speed threshold value and its type.
 */
public final class SpeedWarningDialog extends AlertDialog {

	public SharedPreferences preferences;
	/**
	 * When true, an absolute threshold is not converted and snapped before choosing a radio
	 * button.
	 */
	public boolean thresholdUnset;

	/**
	 * The dialog constructor.
	 * 
	 * @param context An Android context.
	 * @param theme A theme ID.
	 */
	public SpeedWarningDialog(Context context, int theme) {

		super(context, theme);
	}

	public void onCreate(Bundle savedInstanceState) {

		SharedPreferences preferences = this.preferences;
		String thresholdType = preferences.getString(getContext().getString(R.string.cfg_scout_threshold_type), "percentual");
		// A missing key gives 10. A stored value that is not an integer string makes valueOf throw
		// NumberFormatException.
		int threshold = Integer.valueOf(preferences.getString(getContext().getString(R.string.cfg_scout_threshold), "10"));

		LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View content = inflater.inflate(R.layout.dialog_speed_warning, null);

		RadioGroup thresholdValues = (RadioGroup)content.findViewById(R.id.speed_threshold_values_group);
		Spinner typesSpinner = (Spinner)content.findViewById(R.id.speed_threshold_type_spinner);

		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
			getContext(), R.array.speed_threshold_type_names, R.layout.lv_spinner);
		adapter.setDropDownViewResource(R.layout.lv_spinner_dropdown);
		typesSpinner.setAdapter(adapter);
		typesSpinner.setOnItemSelectedListener(new ItemSelectionListener(this, thresholdValues, content, (byte)0));

		//Convert the text values into numerical IDs for easier handling
		if (thresholdType.equals("exact"))
			typesSpinner.setSelection(0);
		else if (thresholdType.equals("absolute"))
			typesSpinner.setSelection(2);
		else if (thresholdType.equals("percentual_below"))
			typesSpinner.setSelection(3);
		else if (thresholdType.equals("absolute_below"))
			typesSpinner.setSelection(4);
		else
			typesSpinner.setSelection(1);

		//If we have an absolute threshold then convert it to miles and find the closest match among 5/10/20
		if (!thresholdUnset && (thresholdType.equals("absolute") || thresholdType.equals("absolute_below"))) {
			// Converts kilometres to miles and rounds. For example, a stored 30 becomes 19
			// (30/1.6093 is about 18.64), which lies nearest to 20.
			threshold = (int)Math.round(threshold/1.6093);
			int dist5 = Math.abs(threshold - 5);
			int dist10 = Math.abs(threshold - 10);
			int dist20 = Math.abs(threshold - 20);
			// The only possible tie is 15, which is equally far from 10 and 20 and picks 20.
			if (dist5 < Math.min(dist10, dist20))
				threshold = 5;
			else if (dist10 < dist20) threshold = 10;
			else threshold = 20;
		}

		// Any other value, such as an unconverted percentage of 15, selects the 10 button.
		if (threshold == 5)
			thresholdValues.check(R.id.speed_treshold_5_radiobutton);
		else if (threshold == 20)
			thresholdValues.check(R.id.speed_treshold_20_radiobutton);
		else
			thresholdValues.check(R.id.speed_treshold_10_radiobutton);

		setTitle(getContext().getResources().getString(R.string.pref_speed_threshold));
		setIcon(R.drawable.ic_alert_setup);

		setView(content);

		setButton(Dialog.BUTTON_POSITIVE, getContext().getResources().getString(android.R.string.ok), new DialogClickHandler(this, (byte)14));

		// Runs after the title, icon, view and button are set, so the base dialog's creation step
		// sees them configured.
		super.onCreate(savedInstanceState);
	}
}
