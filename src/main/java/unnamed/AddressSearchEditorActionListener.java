/*
 * Starts an address search in the fragment when the editor action id is 3 and the field holds
 * text, passing the text and false to startSearch.
 */
package unnamed;

import android.view.KeyEvent;
import android.widget.TextView;

import com.altevo.navigator.search.SearchCenterAddressFragment;

public final class AddressSearchEditorActionListener implements TextView.OnEditorActionListener {
    public final SearchCenterAddressFragment fragment;

    public AddressSearchEditorActionListener(SearchCenterAddressFragment searchCenterAddressFragment) {
        this.fragment = searchCenterAddressFragment;
    }

    @Override // android.widget.TextView.OnEditorActionListener
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // Returning false for any other action id or for empty text leaves the event to default
        // handling, while true marks it consumed.
        if (i != 3 || textView.getText().length() <= 0) {
            return false;
        }
        String string = textView.getText().toString();
        this.fragment.startSearch(string, false);
        return true;
    }
}
