/*
 * Supplies a saved-state Bundle in one of two modes fixed by the constructor. Kind 0, built from
 * an activity, returns an empty Bundle after a null check on the activity's delegate. Kind 1
 * registers itself with the host under "androidx.savedstate.Restarter", and saves its
 * LinkedHashSet, in insertion order, as the "classes_to_restore" string list.
 */
package unnamed;

import androidx.appcompat.app.AppCompatActivity;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;

import kotlin.Pair;

public final class RestartableStateProvider implements BundleStateProvider {

   public final Object source;
   public final byte kind;

   public RestartableStateProvider(AppCompatActivity activity) {
      this.kind = 0;
      this.source = activity;
   }

   public RestartableStateProvider(LifecycleHost host) {
      this.kind = 1;

      LinkedHashSet set = new LinkedHashSet();
      this.source = set;
      // kind and the set are assigned before this object is handed to the host.
      host.register("androidx.savedstate.Restarter", this);
   }

   @Override
   public final Bundle saveState() {
      byte kind = this.kind;
      Object source = this.source;
      switch(kind) {
         case 0:
            Bundle bundle = new Bundle();
            ((AppCompatActivity) source).getDelegate().getClass();
            return bundle;
         default:
            Bundle bundle2 = Bundles.bundleOf(Arrays.copyOf(new Pair[0], 0));
            LinkedHashSet set = (LinkedHashSet) source;
            Collection collection = (Collection) CollectionsExt.toList(set);
            bundle2.putStringArrayList("classes_to_restore",
                  collection instanceof ArrayList ? (ArrayList) collection : new ArrayList<>(collection));
            return bundle2;
      }
   }
}
