/*
 * Closes the soft keyboard once focus has left every EditText in a group. On each focus change it
 * scans the array, and it asks the InputMethodManager to hide input only when none of them still
 * holds focus.
 */
package unnamed;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public final class FocusKeyboardHider implements View.OnFocusChangeListener {
    public final EditText[] editTexts;

    public FocusKeyboardHider(EditText[] editTexts) {
        this.editTexts = editTexts;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        boolean focus = true;
        for (EditText editText : this.editTexts) {
            if (editText.hasFocus()) {
                focus = false;
                break;
            }
        }
        // With an empty array focus stays true, so every focus change hides the keyboard; the
        // window token comes from the view whose focus changed.
        if (focus) {
            InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(InputMethodManager.class);
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }
}
