package unnamed;

import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.altevo.navigator.NavigatorAcquireContactInfo;
import com.altevo.navigator.mapmanager.DownloadFragment;
import com.altevo.navigator.myplaces.MyPlacesActivity;
import com.altevo.navigator.scheme_editor.views.ValueView;
import com.altevo.navigator.search.NearestFragment;
import com.altevo.navigator.search.NearestSearchThread;
import com.altevo.navigator.search.SearchCenterAddressFragment;
import com.altevo.navigator.support_utility.SupportActivity;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Text watcher of several inputs, picked by kind: 1 an input dialog (OK only with text), 2 the map
 * data region search (filters the list), 3 the My Places search (filters the shown tab), 4 the
 * contact e-mail (checks it, hides the last error), 5 the nearest results search (hides rows), 7 the address
 * search (searches again), 8 the support message text, 9 a scheme editor value (moves its seek bar).
 */
public final class TextWatcherListener implements TextWatcher {

    public final Object target;
    public final byte kind;

    public TextWatcherListener(Object target, byte kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        String text = s.toString();
        switch (this.kind) {
            case 1: {
                View ok = ((AlertDialog) this.target).getButton(DialogInterface.BUTTON_POSITIVE);
                // The button exists only once the dialog is shown.
                if (ok != null) {
                    ok.setEnabled(!text.trim().isEmpty());
                }
                return;
            }
            case 2: {
                // The region list shows only the regions whose path contains the text, in any case;
                // an empty text shows them all again.
                DownloadFragment fragment = (DownloadFragment) this.target;
                if (fragment.regionsAdapter == null) {
                    return;
                }
                String query = text.trim().toLowerCase(Locale.getDefault());
                ArrayList shown = new ArrayList();
                synchronized (DownloadFragment.dataLock) {
                    for (Object item : DownloadFragment.regionList) {
                        if (((RouteState) item).path.toLowerCase(Locale.getDefault()).contains(query)) {
                            shown.add(item);
                        }
                    }
                }
                fragment.regionsAdapter.setRegions(fragment.getActivity(), shown);
                fragment.regionsAdapter.notifyDataSetChanged();
                return;
            }
            case 3: {
                MyPlacesActivity activity = (MyPlacesActivity) this.target;
                // ViewPager2 tags its pages "f" + position.
                Fragment page = activity.getSupportFragmentManager().findFragmentByTag("f" + activity.viewPager.getCurrentItem());
                // the favourites and routes pages filter their lists by the text they are given
                if (page instanceof StringListener) {
                    ((StringListener) page).onResult(text);
                }
                return;
            }
            case 4: {
                NavigatorAcquireContactInfo activity = (NavigatorAcquireContactInfo) this.target;
                // the address is sent trimmed: it is checked so, as the report dialog checks its address
                activity.contactVerified = Patterns.EMAIL_ADDRESS.matcher(text.trim()).matches();
                if (activity.errorText != null) {
                    activity.errorText.setVisibility(View.INVISIBLE);
                }
                return;
            }
            case 5: {
                // The nearest results whose name does not contain the text (in any case) are
                // hidden; hiddenPositions stays in ascending order, as getView needs.
                NearestFragment fragment = ((NearestSearchThread) ((ActionRunnable2) this.target).target).fragment;
                SearchResultAdapter adapter = (SearchResultAdapter) fragment.getListAdapter();
                String query = text.trim().toLowerCase(Locale.getDefault());
                adapter.searchText = text;
                adapter.hiddenPositions.clear();
                if (adapter.items != null) {
                    for (int i = 0; i < adapter.items.size(); i++) {
                        if (!((SearchResultItem) adapter.items.get(i)).name.toLowerCase(Locale.getDefault()).contains(query)) {
                            adapter.hiddenPositions.add(i);
                        }
                    }
                }
                adapter.notifyDataSetChanged();
                return;
            }
            case 7:
                // Each change searches again after the fragment's short delay.
                ((SearchCenterAddressFragment) this.target).scheduleSearch(text);
                return;
            case 8:
                ((SupportActivity) this.target).attachMessageText = text;
                return;
            case 9: {
                ValueView view = (ValueView) this.target;
                try {
                    int value = Integer.parseInt(text.trim());
                    // The seek bar clamps the value, which then goes to the screen.
                    view.seekBar.setProgress(value);
                    view.notifyValue(view.seekBar.getProgress());
                } catch (NumberFormatException e) {
                    // Not a number yet (e.g. empty while typing): the value stays.
                }
                return;
            }
        }
    }
}
