package unnamed;

import android.content.DialogInterface;

import com.altevo.navigator.preferences.ResetToDefaultActivity;

/**
 * Records each checkbox state in a shared static array indexed by dialog position.
 */
public final class ResetChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
    @Override // android.content.DialogInterface.OnMultiChoiceClickListener
    public final void onClick(DialogInterface dialogInterface, int i, boolean z) {
        // i must be within defaultSelections, else the array index throws.
        ResetToDefaultActivity.defaultSelections[i] = z;
    }
}
