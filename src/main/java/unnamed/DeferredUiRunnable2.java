/*
 * Defers one small UI or library action to a later run. The kind chooses the action, and the
 * single stored target is cast to the type that kind expects.
 */
package unnamed;

import androidx.appcompat.widget.Toolbar;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.crashlytics.internal.metadata.UserMetadata;
import com.altevo.navigator.auto.SearchScreen;
import com.altevo.navigator.mapmanager.ShopItemRecyclerViewAdapter;
import com.altevo.navigator.search.SearchCenterAddressFragment;
import com.altevo.navigator.search.engine.SearchEngineBase;
import com.altevo.navigator.vehiclesmanager.VehicleSetupFragment;

public final class DeferredUiRunnable2 implements Runnable
{
    public final int kind;
    public final Object target;

    public DeferredUiRunnable2(final Object target, final int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        final int kind = this.kind;
        final Object target = this.target;
        switch (kind) {
            // Any kind not listed below, including 7 and above, treats the target as a
            // WorkInitializer.
            default: {
                final WorkInitializer initializer = (WorkInitializer)target;
                // schedules upload work for every active transport context, under the store's guard
                initializer.ensureContextsScheduled();
                return;
            }

            // Brings the carousel back to its first item with an animated scroll rather than a
            // jump.
            case 6: {
                ((VehicleSetupFragment)target).carousel.smoothScrollToPosition(0);
                return;
            }

            case 5: {
                // writes the user data of the session again
                ((UserMetadata)target).setUserId(((UserMetadata)target).getUserId());
                return;
            }

            case 4: {
                ((Toolbar)target).showOverflowMenu();
                return;
            }

            case 3: {
                final TextInputLayout textInputLayout = (TextInputLayout)target;
                // Only the inner edit text is asked to lay out again, not the whole input layout.
                textInputLayout.getEditText().requestLayout();
                return;
            }

            case 2: {
                ((ShopItemRecyclerViewAdapter.ShopItemViewHolder)target).descriptionView.setSelected(true);
                return;
            }

            case 1: {
                ((SearchScreen)target).invalidate();
                return;
            }

            case 0: {
                final SearchCenterAddressFragment searchCenterAddressFragment = (SearchCenterAddressFragment)target;
                final SearchEngineBase searchEngine = searchCenterAddressFragment.searchEngine;
                // Nothing happens when there is no engine or when its preference key differs.
                // Otherwise the engine and the last query are cleared before switchSearchEngine is
                // called with the same key, so the switch starts with no engine and no query.
                if (searchEngine != null && searchEngine.getPreferenceKey().equals("search_engine_mpfc_old")) {
                    searchCenterAddressFragment.searchEngine = null;
                    searchCenterAddressFragment.lastQuery = null;
                    searchCenterAddressFragment.switchSearchEngine("search_engine_mpfc_old");
                    return;
                }
                return;
            }

        }
    }
}
