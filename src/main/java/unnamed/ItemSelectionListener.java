/*
 * One selection listener that serves two different spinners, chosen by kind. Kind 0 drives a
 * speed-warning dialog: the selected position chooses which label set goes on three threshold
 * radio buttons, and position 0 hides them. Any other kind drives the support screen's user-data
 * action: the position becomes an action code, code 5 loads backups into a second spinner, and
 * every other code hides that spinner and its label. onNothingSelected repeats this hiding, but
 * only for non-zero kinds.
 */
package unnamed;

import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.altevo.navigator.R;
import com.altevo.navigator.support_utility.SupportActivity;

import java.util.ArrayList;
import java.util.Iterator;

public final class ItemSelectionListener implements AdapterView.OnItemSelectedListener {

    /**
     * The owner's type must match kind, SpeedWarningDialog for 0 and SupportActivity otherwise, or
     * the casts in both callbacks fail.
     */
    public final Object owner;
    public final byte kind;

    /**
     * For kind 0, primaryView is a RadioGroup and secondaryView contains the three threshold
     * buttons; for other kinds they are a TextView and a Spinner.
     */
    public final View primaryView;
    public final View secondaryView;

    public ItemSelectionListener(Object owner, View primaryView, View secondaryView, byte kind) {
        this.kind = kind;
        this.owner = owner;
        this.primaryView = primaryView;
        this.secondaryView = secondaryView;
    }

    @Override
    public final void onItemSelected(AdapterView parent, View view, int position, long id) {
        byte kind = this.kind;
        Object owner = this.owner;
        View secondary = this.secondaryView;
        View primary = this.primaryView;
        switch (kind) {
            case 0:
                SpeedWarningDialog speedWarningDialog = (SpeedWarningDialog) owner;
                // For the absolute thresholds (positions 2 and 4), true selects the km/h label
                // arrays and false the mph arrays.
                boolean thresholdUnset = speedWarningDialog.thresholdUnset;
                RadioGroup radioGroup = (RadioGroup) primary;
                // Position 0 hides the three threshold buttons.
                if (position == 0) {
                    radioGroup.setVisibility(View.GONE);
                } else if (position == 1) {
                    // Positions 1 and 3 use percentage labels, above and below the limit. Every
                    // label array must hold at least three entries, written to the 5, 10 and 20
                    // buttons in order.
                    String[] labels = speedWarningDialog.getContext().getResources().getStringArray(R.array.scout_speed_treshold_percentual_names);
                    ((RadioButton) secondary.findViewById(R.id.speed_treshold_5_radiobutton)).setText(labels[0]);
                    ((RadioButton) secondary.findViewById(R.id.speed_treshold_10_radiobutton)).setText(labels[1]);
                    ((RadioButton) secondary.findViewById(R.id.speed_treshold_20_radiobutton)).setText(labels[2]);
                    radioGroup.setVisibility(View.VISIBLE);
                } else if (position == 2) {
                    String[] labels;
                    if (thresholdUnset) {
                        labels = speedWarningDialog.getContext().getResources().getStringArray(R.array.scout_speed_treshold_absolute_kmph_names);
                    } else {
                        labels = speedWarningDialog.getContext().getResources().getStringArray(R.array.scout_speed_treshold_absolute_mph_names);
                    }
                    ((RadioButton) secondary.findViewById(R.id.speed_treshold_5_radiobutton)).setText(labels[0]);
                    ((RadioButton) secondary.findViewById(R.id.speed_treshold_10_radiobutton)).setText(labels[1]);
                    ((RadioButton) secondary.findViewById(R.id.speed_treshold_20_radiobutton)).setText(labels[2]);
                    radioGroup.setVisibility(View.VISIBLE);
                } else if (position == 3) {
                    String[] labels = speedWarningDialog.getContext().getResources().getStringArray(R.array.scout_speed_treshold_percentual_below_names);
                    ((RadioButton) secondary.findViewById(R.id.speed_treshold_5_radiobutton)).setText(labels[0]);
                    ((RadioButton) secondary.findViewById(R.id.speed_treshold_10_radiobutton)).setText(labels[1]);
                    ((RadioButton) secondary.findViewById(R.id.speed_treshold_20_radiobutton)).setText(labels[2]);
                    radioGroup.setVisibility(View.VISIBLE);
                } else if (position == 4) {
                    String[] labels;
                    if (thresholdUnset) {
                        labels = speedWarningDialog.getContext().getResources().getStringArray(R.array.scout_speed_treshold_absolute_kmph_below_names);
                    } else {
                        labels = speedWarningDialog.getContext().getResources().getStringArray(R.array.scout_speed_treshold_absolute_mph_below_names);
                    }
                    ((RadioButton) secondary.findViewById(R.id.speed_treshold_5_radiobutton)).setText(labels[0]);
                    ((RadioButton) secondary.findViewById(R.id.speed_treshold_10_radiobutton)).setText(labels[1]);
                    ((RadioButton) secondary.findViewById(R.id.speed_treshold_20_radiobutton)).setText(labels[2]);
                    radioGroup.setVisibility(View.VISIBLE);
                }
                // Positions above 4 leave the group's visibility as it was.
                return;
            default:
                TextView textView = (TextView) primary;
                Spinner spinner = (Spinner) secondary;
                SupportActivity supportActivity = (SupportActivity) owner;
                // The position is converted to an action code through the array from
                // StringUtils.ordinals(5); only code 5 starts a restore listing.
                supportActivity.userDataAction = StringUtils.ordinals(5)[position];
                if (supportActivity.userDataAction == 5) {
                    // The backup list is reloaded each time restore is chosen, so the spinner
                    // reflects the directory's current content.
                    supportActivity.userDataItems = BackupUtils.listBackups(supportActivity.getUserDataDir());
                    ArrayList backups = supportActivity.userDataItems;
                    if (backups != null && !backups.isEmpty()) {
                        ArrayList names = new ArrayList();
                        Iterator it = supportActivity.userDataItems.iterator();
                        while (it.hasNext()) {
                            // Each backup is a Pair whose second element is the name shown in the
                            // spinner; the first element is not used here.
                            names.add((String) ((Pair) it.next()).second);
                        }
                        ArrayAdapter arrayAdapter = new ArrayAdapter(parent.getContext(), android.R.layout.simple_list_item_1, names);
                        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinner.setAdapter(arrayAdapter);
                        textView.setVisibility(View.VISIBLE);
                        spinner.setVisibility(View.VISIBLE);
                        // Selections in the backup spinner go to a separate handler that receives
                        // this listener and kind 3.
                        spinner.setOnItemSelectedListener(new ItemSelectedHandler(this, (byte) 3));
                    } else {
                        // A null or empty list tells the user there is nothing to restore and
                        // keeps the backup picker hidden.
                        Toast.makeText(parent.getContext(), supportActivity.getString(R.string.message_no_restore_data), Toast.LENGTH_LONG).show();
                        textView.setVisibility(View.GONE);
                        spinner.setVisibility(View.GONE);
                    }
                } else {
                    textView.setVisibility(View.GONE);
                    spinner.setVisibility(View.GONE);
                }
                return;
        }
    }

    @Override
    public final void onNothingSelected(AdapterView parent) {
        // Kind 0 keeps the dialog as it is when the selection clears.
        switch (this.kind) {
            case 0:
                return;
            default:
                ((TextView) this.primaryView).setVisibility(View.GONE);
                ((Spinner) this.secondaryView).setVisibility(View.GONE);
                return;
        }
    }

    private final void ignoreSelection(AdapterView parent) {
    }

}
