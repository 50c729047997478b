/*
 * One dialog click handler shared by many dialogs: the kind given to the constructor picks a
 * branch, and that branch casts target to the type it expects, so a mismatched kind and target
 * throws ClassCastException on click. Branches close an activity or dialog, quit the application,
 * record a data-path choice, start an install helper, or save seek-bar and speed-warning settings
 * to SharedPreferences. which is the index the dialog passes for the clicked button or list item.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.RadioGroup;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.map.MapDataSelectionHelpOSM;
import com.altevo.navigator.map.MapDataSelectionHelpTT;
import com.altevo.navigator.mapmanager.BuyFragmentGP;
import com.altevo.navigator.preferences.ColorThemePreference;
import com.altevo.navigator.preferences.SeekBarPreference;
import com.altevo.navigator.preferences.SeekBarValueDlg;
import com.altevo.navigator.preferences.SpeedWarningDlg;
import com.altevo.navigator.utils.DataPathSelector;
import com.altevo.navigator.utils.OtherMpfcApps;
import com.altevo.navigator.R;

public final class DialogButtonListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;

    public DialogButtonListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        int progress;
        switch (this.kind) {
            // target must be a FragmentActivity for kind 0.
            case 0:
                ((FragmentActivity) this.target).finish();
                return;
            case 1:
                BuyFragmentGP buyFragmentGP = (BuyFragmentGP) this.target;
                Activity activity = buyFragmentGP.getActivity();
                // getActivity returns null while the fragment is not attached; in that case the
                // click does nothing.
                if (activity != null) {
                    activity.finish();
                    return;
                }
                return;
            case 2:
                ((NavigatorApplication) this.target).quitApplication(true);
                return;
            case 3:
                ColorThemePreference colorThemePreference = (ColorThemePreference) this.target;
                colorThemePreference.dismiss();
                return;
            case 4:
                DataPathSelector dataPathSelector = (DataPathSelector) this.target;
                // For this kind, which is the index of the picked list item, and it becomes the
                // pending selection.
                dataPathSelector.selectedIndex = which;
                // Only an AlertDialog exposes getButton. The positive button is enabled when the
                // pick differs from currentIndex, or for any pick when currentIndex is negative.
                // Example: with currentIndex 1, picking 1 disables it and picking 2 enables it.
                if (dialogInterface instanceof AlertDialog) {
                    ((AlertDialog) dialogInterface).getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(dataPathSelector.currentIndex >= 0 ? dataPathSelector.selectedIndex != dataPathSelector.currentIndex : true);
                    return;
                }
                return;
            case 5:
                AlertDialog.Builder builder = (AlertDialog.Builder) this.target;
                // Only the dialog that was clicked is closed; the builder cast on the line above
                // does not take part.
                dialogInterface.dismiss();
                return;
            case 6:
                MapDataSelectionHelpOSM mapDataSelectionHelpOSM = (MapDataSelectionHelpOSM) this.target;
                mapDataSelectionHelpOSM.dismiss();
                return;
            case 7:
                MapDataSelectionHelpTT mapDataSelectionHelpTT = (MapDataSelectionHelpTT) this.target;
                mapDataSelectionHelpTT.dismiss();
                return;
            case 8:
                // For kind 8, target must be a Context.
                OtherMpfcApps.installWakeMeThere((Context) this.target);
                return;
            case 9:
                SeekBarValueDlg seekBarValueDlg = (SeekBarValueDlg) this.target;
                SeekBarPreference seekBarPreference = seekBarValueDlg.preference;
                // Writes only when a preference exists and the seek bar progress differs from the
                // stored one. progress is assigned inside the condition.
                if (!(seekBarPreference == null || (progress = seekBarValueDlg.seekBar.getProgress()) == seekBarPreference.value)) {
                    // The new value is set on the preference and also written under its key,
                    // unless getSharedPreferences returns null.
                    seekBarPreference.setValue(progress);
                    SharedPreferences stored = seekBarPreference.getSharedPreferences();
                    if (stored != null) {
                        stored.edit().putInt(seekBarPreference.getKey(), progress).apply();
                    }
                    return;
                }
                return;
            default:
                SpeedWarningDlg speedWarningDlg = (SpeedWarningDlg) this.target;
                // Any kind above 9 or below 0 lands here. The threshold and threshold-type strings
                // are staged on one editor and committed together by the apply call at the end.
                SharedPreferences.Editor editor = speedWarningDlg.preferences.edit();
                long selectedItemId = ((Spinner) speedWarningDlg.findViewById(2131428634)).getSelectedItemId();
                // The spinner item id selects the style: 0 gives "0"/"exact", 2 gives "absolute",
                // 4 gives "absolute_below", 3 gives "percentual_below", and any other id gives
                // "percentual".
                if (selectedItemId == 0) {
                    editor.putString(speedWarningDlg.getContext().getString(R.string.cfg_scout_threshold), "0");
                    editor.putString(speedWarningDlg.getContext().getString(R.string.cfg_scout_threshold_type), "exact");
                } else {
                    int checkedRadioButtonId = ((RadioGroup) speedWarningDlg.findViewById(2131428635)).getCheckedRadioButtonId();
                    if (checkedRadioButtonId == 2131428638) {
                        // The parameter which is reused from here on, so it no longer holds the
                        // clicked button. One radio gives 5, another 20, and any other choice 10.
                        which = 5;
                    } else {
                        which = checkedRadioButtonId == 2131428637 ? 20 : 10;
                    }
                    // Only the absolute styles are rescaled, by the mile-to-kilometre factor when
                    // milesUnits is false. Percent values are stored as picked.
                    if (selectedItemId == 2 || selectedItemId == 4) {
                        if (!speedWarningDlg.milesUnits) {
                            // The cast truncates toward zero: 20 gives 32.186 and becomes 32, 10
                            // gives 16, and 5 gives 8.
                            which = (int) (which * 1.6093d);
                        }
                        editor.putString(speedWarningDlg.getContext().getString(R.string.cfg_scout_threshold), Integer.toString(which));
                        editor.putString(speedWarningDlg.getContext().getString(R.string.cfg_scout_threshold_type), selectedItemId == 4 ? "absolute_below" : "absolute");
                    } else {
                        editor.putString(speedWarningDlg.getContext().getString(R.string.cfg_scout_threshold), Integer.toString(which));
                        editor.putString(speedWarningDlg.getContext().getString(R.string.cfg_scout_threshold_type), selectedItemId == 3 ? "percentual_below" : "percentual");
                    }
                }
                // apply saves asynchronously, and every putString above is stored in one edit.
                editor.apply();
                return;
        }
    }
}
