/*
 * When the stub is inflated, sets the text view with id text inside the inflated layout to the
 * fragment's rtginfo_empty string; the fragment must still be attached, because getString resolves
 * through its context.
 */
package unnamed;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.altevo.navigator.R;
import com.altevo.navigator.routeinfo.RtgPointsFragment;

public final class EmptyTextInflateListener implements ViewStub.OnInflateListener {
    public final RtgPointsFragment fragment;

    public EmptyTextInflateListener(RtgPointsFragment rtgPointsFragment) {
        this.fragment = rtgPointsFragment;
    }

    public final void onInflate(ViewStub viewStub, View view) {
        ((TextView) view.findViewById(R.id.text)).setText(this.fragment.getString(R.string.rtginfo_empty));
    }
}
