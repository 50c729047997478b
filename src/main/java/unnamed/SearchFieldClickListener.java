/*
 * Handles clicks from the search screen's controls, with mode choosing the action on the shared
 * fragment. Mode 0 selects the input on the first tap, mode 1 and any unlisted mode start a search
 * with the typed text, mode 2 opens speech recognition and mode 3 opens the search tutorial video.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.altevo.navigator.R;
import com.altevo.navigator.search.SearchCenterAddressFragment;

public final class SearchFieldClickListener implements View.OnClickListener {
    public final byte mode;
    public final SearchCenterAddressFragment fragment;

    public SearchFieldClickListener(SearchCenterAddressFragment fragment, byte mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        SearchCenterAddressFragment fragment = this.fragment;
        switch (this.mode) {
            case 0:
                // The select-all happens only while inputReset is false, and this click sets it,
                // so a second click does nothing unless inputReset is cleared again.
                if (!fragment.inputReset) {
                    fragment.inputReset = true;
                    if (!fragment.inputField.getText().toString().isEmpty()) {
                        fragment.inputField.selectAll();
                    }
                    return;
                }
                return;
            case 1:
                // Empty input does nothing.
                if (fragment.inputField.getText().length() > 0) {
                    String query = fragment.inputField.getText().toString();
                    fragment.startSearch(query, false);
                    return;
                }
                return;
            case 2:
                try {
                    // The recognizer's answer comes back to this fragment under request code 100.
                    Intent intent = new Intent("android.speech.action.RECOGNIZE_SPEECH");
                    intent.putExtra("android.speech.extra.LANGUAGE_MODEL", "free_form");
                    fragment.startActivityForResult(intent, 100);
                    return;
                } catch (ActivityNotFoundException e) {
                    FileLogger.LOGGER.error("Speech recognition activity not found");
                    return;
                }
            case 3:
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("https://www.youtube.com/watch?v=hEwLDJuDX5U"));
                // If no app can open the tutorial link, a short toast tells the user and the error
                // is logged.
                try {
                    fragment.startActivity(intent);
                    return;
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(fragment.getContext(), R.string.unable_open_search_tutorial, Toast.LENGTH_SHORT).show();
                    FileLogger.LOGGER.error("YouTube/browser activity not found");
                    return;
                }
            default:
                // Modes other than 0 to 3 behave exactly like mode 1.
                if (fragment.inputField.getText().length() > 0) {
                    String query = fragment.inputField.getText().toString();
                    fragment.startSearch(query, false);
                    return;
                }
                return;
        }
    }
}
