/*
 * Returns a saved-state Bundle on request, produced by the owner chosen at construction. Kind 0
 * calls H() on a ComponentActivity, kind 1 calls f0() on a FragmentManager, and any other kind
 * passes a SavedStateHandle to SavedStateHandle.a. Each branch casts the owner unchecked, so the
 * owner must match its kind.
 */
package unnamed;

import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.SavedStateHandle;
import androidx.savedstate.SavedStateRegistry;

public final class StateSaver implements SavedStateRegistry.SavedStateProvider {
    public final int kind;
    public final Object owner;

    @Override
    public final Bundle saveState() {
        int k = this.kind;
        Object obj = this.owner;
        switch (k) {
            case 0:
                int i = ComponentActivity.q;
                return ((ComponentActivity) obj).H();
            case 1:
                return ((FragmentManager) obj).f0();
            default:
                return SavedStateHandle.a((SavedStateHandle) obj);
        }
    }

    public StateSaver(Object owner,int i) {
        this.kind=i;
        this.owner=owner;
    }

}
