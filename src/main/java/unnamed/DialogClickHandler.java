/*
 * Routes the button clicks of many dialogs through one listener: the action byte chosen at
 * construction picks a case, and that case casts target to the type it expects and acts on it. A
 * target of the wrong type for its action fails with a ClassCastException when clicked. The cases
 * close or finish a screen, update a chooser's state, or write settings to SharedPreferences. Any
 * action outside 0–13 falls to the speed-warning case.
 */
package unnamed;

import androidx.appcompat.app.AlertDialog;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.RadioGroup;
import android.widget.Spinner;

import androidx.fragment.app.FragmentActivity;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;
import com.altevo.navigator.utils.CommonDlgs;
import com.altevo.navigator.utils.OtherMpfcApps;
import com.altevo.navigator.billing.BuyProVersionMapsActivity;
import com.altevo.navigator.map.MapDataSelectionHelpOSM;
import com.altevo.navigator.map.MapDataSelectionHelpTT;
import com.altevo.navigator.mapmanager.BuyFragmentGP;
import com.altevo.navigator.preferences.UnsubscribeConfirmListener;
import com.altevo.navigator.preferences.ColorThemePreference;
import com.altevo.navigator.preferences.ResetToDefaultActivity;
import com.altevo.navigator.preferences.SeekBarPreference;

/**
 * Dialog click listener that performs the action selected by {@code action} on {@code target}.
 */
public final class DialogClickHandler implements DialogInterface.OnClickListener
{
	/**
	 * Object acted on; the type it must have depends on action, and it is held as long as the
	 * listener lives.
	 */
	public final Object target;

	public final byte action;

	public DialogClickHandler(Object target, byte action)
	{
		this.action = action;
		this.target = target;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		switch (action)
		{
			case 0:
			{
				// The fragment may be detached when the click arrives; then no context exists and
				// nothing is removed.
				Context context = ((UnsubscribeConfirmListener) target).fragment.getContext();
				if (context != null)
				{
					// Remove subscription address from shared preferences.
					SharedPreferences preferences = context.getSharedPreferences(PreferenceStore.getPreferencesName(context), Context.MODE_PRIVATE);
					preferences.edit().remove(context.getString(R.string.cfg_subscribed_email)).apply();
				}
				break;
			}
			case 1:
				((FragmentActivity) target).finish();
				break;
			case 2:
			{
				// getActivity is null once the fragment is detached, so the finish is skipped
				// then.
				Activity activity = ((BuyFragmentGP) target).getActivity();
				if (activity != null)
					activity.finish();
				break;
			}
			case 3:
			{
				BuyProVersionMapsActivity activity = (BuyProVersionMapsActivity) target;
				// the state is set before the views are updated so that they show the new state.
				activity.activityState = 1;
				activity.updateStateViews();
				break;
			}
			case 4:
				((NavigatorApplication) target).shutdown(true);
				break;
			case 5:
				((ColorThemePreference) target).dismiss();
				break;
			case 6:
			{
				StorageChooser chooser = (StorageChooser) target;
				// The button is enabled only if the selected option differs from the current one.
				chooser.selectedIndex = which;
				if (dialog instanceof AlertDialog)
					((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(chooser.currentIndex < 0 || which != chooser.currentIndex);
				break;
			}
			case 7:
				// the owner is the dialog to close
				((DialogInterface) target).dismiss();
				break;
			case 8:
				((MapDataSelectionHelpOSM) target).dismiss();
				break;
			case 9:
				((MapDataSelectionHelpTT) target).dismiss();
				break;
			case 10:
				// the confirmation goes to the question's listener
				((CommonDlgs.onQuestionButton) target).onPositive();
				break;
			case 11:
				OtherMpfcApps.installWakeMeThere((Context) target);
				break;
			case 12:
			{
				ResetToDefaultActivity activity = ((ResetTask) target).activity;
				activity.finishAfterPendingTasks(true);
				break;
			}
			case 13:
			{
				SeekBarPreferenceHolder holder = (SeekBarPreferenceHolder) target;
				SeekBarPreference thisPreference = holder.preference;
				if (thisPreference != null)
				{
					int value = holder.seekBar.getProgress();
					// Writes only when the slider moved, and updates both the preference object
					// and its SharedPreferences key so later reads agree.
					if (value != thisPreference.value)
					{
						thisPreference.setValue(value);
						thisPreference.getSharedPreferences().edit().putInt(thisPreference.getKey(), value).apply();
					}
				}
				break;
			}
			// Any action value not listed above treats target as a SpeedWarningDialog.
			default:
			{
				SharedPreferences.Editor editor = ((SpeedWarningDialog) target).preferences.edit();
				Spinner spinner = ((SpeedWarningDialog) target).findViewById(R.id.speed_threshold_type_spinner);
				// Spinner row ids select the mode: 0 none, 2 and 4 absolute (4 below), any other
				// non-zero percentual (3 below); all values are stored as strings.
				long id = spinner.getSelectedItemId();
				if (id == 0)
				{
					//None, and hence also default value
					editor.putString(((SpeedWarningDialog) target).getContext().getString(R.string.cfg_scout_threshold), "0");
					editor.putString(((SpeedWarningDialog) target).getContext().getString(R.string.cfg_scout_threshold_type), "exact");
				}
				else
				{
					RadioGroup thresholdValuesGroup = ((SpeedWarningDialog) target).findViewById(R.id.speed_threshold_values_group);
					int selectedValueId = thresholdValuesGroup.getCheckedRadioButtonId();
					int threshold;
					if (selectedValueId == R.id.speed_treshold_5_radiobutton)
					{
						threshold = 5;
					}
					else if (selectedValueId == R.id.speed_treshold_20_radiobutton)
					{
						threshold = 20;
					}
					else
					{
						// Covers the 10 button and also the case where no button is checked, since
						// getCheckedRadioButtonId then returns -1.
						threshold = 10;
					}
					if (id == 2 || id == 4)
					{
						//absolute
						if (!((SpeedWarningDialog) target).thresholdUnset)
						{
							// Example: the 20 button with id 4 gives (int)(20 × 1.6093) = 32,
							// stored as "32" with type "absolute_below"; when thresholdUnset is
							// true the 20 is stored unscaled.
							threshold = (int) (threshold * 1.6093);
						}
						editor.putString(((SpeedWarningDialog) target).getContext().getString(R.string.cfg_scout_threshold), Integer.toString(threshold));
						editor.putString(((SpeedWarningDialog) target).getContext().getString(R.string.cfg_scout_threshold_type), id == 4 ? "absolute_below" : "absolute");
					}
					else
					{
						//percentual or percentual_below
						editor.putString(((SpeedWarningDialog) target).getContext().getString(R.string.cfg_scout_threshold), Integer.toString(threshold));
						editor.putString(((SpeedWarningDialog) target).getContext().getString(R.string.cfg_scout_threshold_type), id == 3 ? "percentual_below" : "percentual");
					}
				}
				// One apply after either branch commits both keys together.
				editor.apply();
				break;
			}
		}
	}
}
