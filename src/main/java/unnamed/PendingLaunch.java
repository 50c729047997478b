package unnamed;

import androidx.fragment.app.Fragment;

/**
 * An activity a fragment started for a result: the fragment and its request code, kept until the
 * result comes back (MultiTypeHandler.onResult).
 */
public final class PendingLaunch {
    public final Fragment fragment;
    public final int requestCode;

    public PendingLaunch(Fragment fragment, int requestCode) {
        this.fragment = fragment;
        this.requestCode = requestCode;
    }
}
