/*
 * Reacts to a checkbox or switch toggle in one of three ways picked by mode, with host and value
 * cast to the types that mode expects: mode 0 saves the state to preferences, mode 1 selects or
 * deselects a route item and refreshes its adapter, and any other mode shows or hides a message
 * field.
 */
package unnamed;

import android.content.SharedPreferences;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.altevo.navigator.R;
import com.altevo.navigator.odometer.OdometersFragment;
import com.altevo.navigator.support_utility.SupportActivity;

public final class CheckedChangeHandler implements CompoundButton.OnCheckedChangeListener {

	public final byte mode;
	public final Object host;
	public final Object value;


	public CheckedChangeHandler(Object host, Object value, byte mode) {
		this.mode = mode;
		this.host = host;
		this.value = value;
	}


	@Override
	public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
		byte mode = this.mode;
		Object value = this.value;
		Object host = this.host;
		switch (mode) {
			case 0: {
				// A host or value of the wrong type for the mode fails at these casts with
				// ClassCastException.
				SharedPreferences p = (SharedPreferences) value;
				OdometersFragment fragment = (OdometersFragment) host;
				SharedPreferences.Editor editor = p.edit();
				editor.putBoolean(fragment.getString(R.string.cfg_odo_behaviour), isChecked);
				// apply writes asynchronously, so the call returns before the value reaches
				// storage.
				editor.apply();
				break;
			}
			case 1: {
				RouteState item = (RouteState) value;
				RegionAdapter adapter = (RegionAdapter) host;

				if (isChecked) {
					item.select(2, true);
				} else {
					item.deselect(2);
				}

				adapter.notifyDataSetChanged();
				break;
			}
			default: {
				SupportActivity supportActivity = (SupportActivity) host;
				EditText editText = (EditText) value;
				supportActivity.attachMessage = isChecked;
				editText.setVisibility(isChecked ? View.VISIBLE : View.GONE);
				// Unchecking leaves the soft input mode as it was.
				if(isChecked) {
					supportActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
				}
			}
		}
	}

}
