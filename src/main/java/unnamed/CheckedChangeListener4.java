/*
 * Routes a CompoundButton's checked-state change to one target, chosen by the kind byte paired
 * with it at construction. Each kind casts target to the type it expects, so a mismatched pair
 * fails with ClassCastException on the first change. The three preference kinds ask the
 * preference's change listener and then either accept the new state or revert the button. The
 * dialog and activity kinds write to SharedPreferences. The remaining kinds set a field or a flag
 * on the shared VehiclesProfile.
 */
package unnamed;

import androidx.appcompat.app.AlertDialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.CompoundButton;

import androidx.preference.CheckBoxPreference;
import androidx.preference.SwitchPreference;
import androidx.preference.SwitchPreferenceCompat;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;
import com.altevo.navigator.myplaces.MyPlacesActivity;
import com.altevo.navigator.preferences.DataSetDialogFragment;
import com.altevo.navigator.vehiclesmanager.VehiclesProfile;

public final class CheckedChangeListener4 implements CompoundButton.OnCheckedChangeListener
{
    /**
     * Selects the switch branch, and target must match the type that branch casts to.
     */
    public final byte kind;
    public final Object target;
    
    public CheckedChangeListener4(final Object target, final byte kind) {
        this.kind = kind;
        this.target = target;
    }
    
    @Override
    public final void onCheckedChanged(final CompoundButton compoundButton, final boolean b) {
        final byte kind = this.kind;
        final Object target = this.target;
        switch (kind) {
            case 0: {
                final CheckBoxPreference checkBoxPreference = (CheckBoxPreference)target;
                // When callChangeListener returns false the button is set back to !b and the value is not set.
                // setChecked fires this listener again with the reverted state.
                if (!checkBoxPreference.callChangeListener(b)) {
                    compoundButton.setChecked(!b);
                    return;
                }
                checkBoxPreference.setChecked(b);
                return;
            }
            case 1: {
                // Stores the checked state as-is under the show-dataset key in the default
                // SharedPreferences of the fragment's context.
                final DataSetDialogFragment dataSetDialogFragment = (DataSetDialogFragment)target;
                final SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(dataSetDialogFragment.getContext()).edit();
                edit.putBoolean(dataSetDialogFragment.getContext().getString(R.string.cfg_show_dataset), b);
                edit.apply();
                return;
            }
            case 2: {
                final BackupDialogHolder backupDialogHolder = (BackupDialogHolder)target;
                final SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(backupDialogHolder.getContext()).edit();
                // When inverted is true, the stored value is the negation (b ^ true equals !b):
                // checking the box writes false and unchecking it writes true.
                if (backupDialogHolder.inverted) {
                    edit.putBoolean(backupDialogHolder.getContext().getString(R.string.cfg_show_dataset), b ^ true);
                }
                else {
                    edit.putBoolean(backupDialogHolder.getContext().getString(R.string.cfg_show_dataset), b);
                }
                edit.apply();
                return;
            }
            case 3: {
                final MyPlacesActivity myPlacesActivity = (MyPlacesActivity)target;
                final SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(myPlacesActivity).edit();
                // Checking opens a list dialog of saving types, and nothing is written here. The
                // item click handler receives this listener and the still-open editor, and the
                // cancel handler receives this listener.
                if (b) {
                    final AlertDialog.Builder dialogBuilderWrapper = new AlertDialog.Builder(myPlacesActivity);
                    dialogBuilderWrapper.setTitle(myPlacesActivity.getString(R.string.pref_gpssaving));
                    final DialogClickHandler2 clickHandler = new DialogClickHandler2(this, edit, (byte)5);
                    dialogBuilderWrapper.setItems(dialogBuilderWrapper.getContext().getResources().getTextArray(R.array.gpssaving_types_names_v6), clickHandler);
                    dialogBuilderWrapper.setOnCancelListener(new DialogCancelHandler(this, (byte)6));
                    dialogBuilderWrapper.create();
                    dialogBuilderWrapper.show();
                }
                else {
                    // Unchecking stores saving type "0" right away, shows the floating button and
                    // switches the label to the off text and colours.
                    edit.putString(myPlacesActivity.getString(R.string.cfg_gpssaving_type), "0");
                    edit.apply();
                    myPlacesActivity.fab.show();
                    myPlacesActivity.autoRecordSwitchText.setText((CharSequence)myPlacesActivity.getResources().getString(R.string.auto_save_off));
                    myPlacesActivity.autoRecordSwitchText.setBackgroundColor(myPlacesActivity.getColor(R.color.quantum_grey700));
                    myPlacesActivity.autoRecordSwitchText.setTextColor(myPlacesActivity.getColor(R.color.white_90));
                }
                return;
            }
            case 4: {
                // Stores the inverse of the state, so checking the box writes false for the
                // show-warning key.
                PreferenceManager.getDefaultSharedPreferences(((ClickWrapper)target).getContext()).edit().putBoolean(((ClickWrapper)target).getContext().getString(R.string.cfg_show_osm_warning), b ^ true).apply();
                return;
            }
            case 5: {
                final ClickWrapper clickWrapper = (ClickWrapper)target;
                ((NavigatorApplication)clickWrapper.application).prefs.edit().putBoolean(clickWrapper.getContext().getString(R.string.cfg_show_premium_ad), b ^ true).apply();
                return;
            }
            case 6: {
                ((Setting)target).enabled = b;
                return;
            }
            case 7: {
                // Uses the same accept-or-revert flow as kind 0, for a SwitchPreference.
                final SwitchPreference switchPreference = (SwitchPreference)target;
                if (!switchPreference.callChangeListener(b)) {
                    compoundButton.setChecked(!b);
                    return;
                }
                switchPreference.setChecked(b);
                return;
            }
            case 8: {
                // Uses the same accept-or-revert flow, for a SwitchPreferenceCompat.
                final SwitchPreferenceCompat switchPreferenceCompat = (SwitchPreferenceCompat)target;
                if (!switchPreferenceCompat.callChangeListener(b)) {
                    compoundButton.setChecked(!b);
                    return;
                }
                switchPreferenceCompat.setChecked(b);
                return;
            }
            default: {
                // Every kind above 8, and any negative byte, reaches this branch.
                final VehicleProperty vehicleProperty = (VehicleProperty)target;
                // An unselected property sets the U-turn flag; a selected one sets the truck
                // hazmat flag.
                if (!vehicleProperty.selected) {
                    VehiclesProfile.getInstance().setUturn(b);
                }
                else if (vehicleProperty.selected) {
                    VehiclesProfile.getInstance().setTruckHazmat(b);
                }
                return;
            }
        }
    }
}
