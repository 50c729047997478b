/*
 * Ties a menu provider's registration to a lifecycle: when the observed owner reaches ON_DESTROY
 * the provider is removed from the menu host helper, and every other event leaves it registered.
 */
package unnamed;

import androidx.core.view.MenuHostHelper;
import androidx.core.view.MenuProvider;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public final class MenuProviderRemover implements LifecycleEventObserver {
    public final MenuHostHelper menuHost;
    public final MenuProvider menuProvider;

    public MenuProviderRemover(MenuHostHelper menuHostHelper, MenuProvider menuProvider) {
        this.menuHost = menuHostHelper;
        this.menuProvider = menuProvider;
    }

    @Override // androidx.lifecycle.LifecycleEventObserver
    public final void onStateChanged(LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
        MenuHostHelper menuHostHelper = this.menuHost;
        // getClass makes a null helper fail with NullPointerException on the first event of any
        // kind, not only on destroy.
        menuHostHelper.getClass();
        if (event == Lifecycle.Event.ON_DESTROY) {
            menuHostHelper.removeMenuProvider(this.menuProvider);
        }
    }
}
