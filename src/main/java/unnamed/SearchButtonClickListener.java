/*
 * Serves several click handlers of the search address fragment, with the action number deciding
 * what a click does. Action 0 focuses the input, 1 runs the search, 2 starts voice input and 3
 * opens a web page in an external app; any other number searches like 1. The fragment is held for
 * as long as the listener lives.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.altevo.navigator.search.SearchCenterAddressFragment;
import com.altevo.utils.log.LogCore;

public final class SearchButtonClickListener implements View.OnClickListener
{
    public final int action;
    public final SearchCenterAddressFragment fragment;

    public SearchButtonClickListener(final SearchCenterAddressFragment fragment, final int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {

        final int action = this.action;
        final SearchCenterAddressFragment fragment = this.fragment;
        switch (action) {
            case 0: {
                // Selection happens only while inputFocused is false, and the flag is then set, so
                // repeated clicks do not select the text again. Empty input is never selected.
                if (!fragment.inputFocused) {
                    fragment.inputFocused = true;
                    if (!fragment.searchInput.getText().toString().isEmpty()) {
                        fragment.searchInput.selectAll();
                    }
                }
                return;
            }
            case 1: {
                // An empty field starts no search, but text made only of spaces counts as
                // non-empty and is searched.
                if (fragment.searchInput.getText().length() > 0) {
                    fragment.searchAddress(fragment.searchInput.getText().toString(), false);
                }
                return;
            }
            case 2: {
                try {
                    // Request code 100 is what identifies this speech result when it comes back
                    // through the fragment's activity result. If no app handles speech
                    // recognition, only a log line is written.
                    final Intent intent = new Intent("android.speech.action.RECOGNIZE_SPEECH");
                    intent.putExtra("android.speech.extra.LANGUAGE_MODEL", "free_form");
                    fragment.startActivityForResult(intent, 100); }
                catch (ActivityNotFoundException e1) {
                    LogCore.defaultLogger.error("Speech recognition activity not found");
                }
                return;
            }
            case 3: {
                final Intent intent2 = new Intent("android.intent.action.VIEW", Uri.parse("https://www.youtube.com/watch?v=hEwLDJuDX5U"));
                try {
                    fragment.startActivity(intent2); }
                catch (ActivityNotFoundException e2) {
                    // Unlike the speech case, a missing viewer is also reported to the user with a
                    // short toast.
                    Toast.makeText(fragment.getContext(), 2132019340, 0).show();
                    LogCore.defaultLogger.error("YouTube/browser activity not found");
                }
                return;
            }
            // Any action number other than 0 to 3 behaves like action 1.
            default: {
                if (fragment.searchInput.getText().length() > 0) {
                    fragment.searchAddress(fragment.searchInput.getText().toString(), false);
                    return;
                }
            }
        }
    }

}
