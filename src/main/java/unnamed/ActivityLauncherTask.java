/*
 * Registers an activity-result launcher for a fragment when run, and publishes it through a shared
 * reference. run asks the fragment for a fresh result key and gets the registry from the provider.
 * It then registers the contract and callback under that key with the fragment as owner, and
 * stores the launcher in launcherRef.
 */
package unnamed;

import androidx.fragment.app.Fragment;

import java.util.concurrent.atomic.AtomicReference;

public final class ActivityLauncherTask extends PreAttachedListener {
   public final Fragment fragment;
   public final ContractProvider registryProvider;
   /**
    * The holder is shared with the code that built this task, and it stays unset until run has
    * executed.
    */
   public final AtomicReference launcherRef;
   public final ActivityResultContract contract;
   public final ActivityResultHandler callback;

   public ActivityLauncherTask(Fragment fragment, ContractProvider registryProvider, AtomicReference launcherRef, ActivityResultContract contract, ActivityResultHandler callback) {
      this.fragment = fragment;
      this.registryProvider = registryProvider;
      this.launcherRef = launcherRef;
      this.contract = contract;
      this.callback = callback;
   }

   @Override
   public final void run() {
      Fragment fragment = this.fragment;
      String key = fragment.generateActivityResultKey();
      ActivityResultRegistry registry = (ActivityResultRegistry)this.registryProvider.apply();
      ActivityResultLauncher launcher = registry.register(key, fragment, this.contract, this.callback);
      this.launcherRef.set(launcher);
   }
}
