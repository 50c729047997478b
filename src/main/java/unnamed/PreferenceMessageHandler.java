/*
 * Handler whose behaviour is fixed at construction by kind: 0 forwards dialog button clicks and
 * dismissals, 1 applies route calculation results to an ItineraryFragment, and 2 rebinds a
 * preference fragment's list adapter. Messages run on the given looper, or on the constructing
 * thread's looper for the other two constructors.
 */
package unnamed;

import com.altevo.navigator.navigation.NavigationStatus;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;

import com.altevo.navigator.R;
import com.altevo.navigator.routeinfo.ItineraryFragment;

import java.lang.ref.WeakReference;

public final class PreferenceMessageHandler extends Handler {

    public PreferenceMessageHandler(PreferenceFragmentCompat fragment, Looper looper) {
        super(looper);
        kind = 2;
        this.target = fragment;
    }
    /**
     * Chooses the branch in handleMessage; any value other than 0 or 1 takes the preference
     * branch.
     */
    public final byte kind;
    public Object target;

    /**
     * target is not set here; it must hold a WeakReference to the dialog before a button message
     * arrives.
     */
    public PreferenceMessageHandler() {
        super();
        kind = 0;
    }

    public PreferenceMessageHandler(ItineraryFragment fragment) {
        super();
        kind = 1;
        target = fragment;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (kind) {
            case 0: {
                switch (message.what) {
                    // For button messages, what carries the button constant and obj the listener
                    // to call with it; what 1 carries the dialog to dismiss.
                    case DialogInterface.BUTTON_POSITIVE:
                    case DialogInterface.BUTTON_NEUTRAL:
                    case DialogInterface.BUTTON_NEGATIVE:
                        ((DialogInterface.OnClickListener) message.obj).onClick(((WeakReference<DialogInterface>) target).get(), message.what);
                        break;

                    case 1:
                        ((DialogInterface) message.obj).dismiss();
                        break;
                }
                break;
            }
            case 1: {
                super.handleMessage(message);
                final ItineraryFragment fragment = (ItineraryFragment) target;
                // The progress bar is hidden for every message. For what 2, arg1 is stored as the
                // route index before the update; for what 0, the navigation status is reset and a
                // warning is shown; other values change nothing else.
                fragment.progressBar.setVisibility(View.GONE);

                if (message.what == 2) {
                    NavigationStatus.routeIndex = message.arg1;
                    fragment.handleRequest(ItineraryFragment.MessageType.UPDATE);
                } else if (message.what == 0) {
                    // displays message if route couldn't be calculated for some reason
                    NavigationStatus.reset();
                    DialogUtils.createWarningDialog(fragment.getActivity(), R.string.no_route).show();
                    fragment.calculateButton.setVisibility(View.VISIBLE);
                    fragment.messageText.setText(R.string.itinerary_empty_hint);
                }
                break;
            }
            default: {
                // The adapter is rebuilt only for what 1, and only when the fragment has a
                // preference screen.
                if (message.what == 1) {
                    final PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) target;
                    PreferenceGroup screen = fragment.getPreferenceScreen();
                    if (screen != null) {
                        fragment.getListView().setAdapter(new androidx.preference.PreferenceGroupAdapter(screen));
                        screen.onAttached();
                    }
                }
                break;
            }
        }
    }
}
