package unnamed;

import androidx.activity.OnBackPressedCallback;

/**
 * Back handler of a first-run step: while enabled, Back is consumed, so the step is left only
 * through its own button.
 */
public final class BackPressedCallback extends OnBackPressedCallback {
    public BackPressedCallback(boolean enabled) {
        super(enabled);
    }

    @Override
    public final void handleOnBackPressed() {
    }
}
