package unnamed;

import android.content.DialogInterface;

import com.altevo.navigator.preferences.ResetToDefaultActivity;

/**
 * Keeps the file choice of the backup screen's select dialog in ResetToDefaultActivity's shared
 * selection array.
 */
public final class SelectionCallback implements DialogInterface.OnMultiChoiceClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which, boolean isChecked) {
        ResetToDefaultActivity.defaultSelections[which] = isChecked;
    }
}
