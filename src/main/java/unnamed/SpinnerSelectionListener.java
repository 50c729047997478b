package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.altevo.navigator.preferences.LanguagesDialogFragment;

/**
 * Engine spinner of the voice dialog: silent (0) hides the voice list, the system engine (1)
 * lists the recorded voices, the TTS engine (2) the voices of the TTS engine.
 */
public final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
    public final LanguagesDialogFragment fragment;
    public final byte kind;

    public SpinnerSelectionListener(LanguagesDialogFragment fragment, byte kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (position) {
            case 0:
                fragment.populateVoiceSpinner(fragment.dialogView, null);
                return;
            case 1:
                fragment.populateVoiceSpinner(fragment.dialogView, fragment.installedVoices);
                return;
            default:
                fragment.populateVoiceSpinner(fragment.dialogView, fragment.voiceData);
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
