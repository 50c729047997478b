/*
 * Static helpers, each of which builds one platform object: an empty WindowInsets builder, a
 * builder seeded from existing insets, or a new UninitializedPropertyMapException.
 */
package unnamed;

import android.view.WindowInsets;
import android.view.inspector.InspectionCompanion;

public abstract class InsetsBuilders {
   public static WindowInsets.Builder newInsetsBuilder() {
      return new WindowInsets.Builder();
   }

   /**
    * The returned builder starts with the values of insets and can then be changed without
    * touching insets.
    */
   public static WindowInsets.Builder copyInsetsBuilder(WindowInsets insets) {
      return new WindowInsets.Builder(insets);
   }

   public static InspectionCompanion.UninitializedPropertyMapException newUninitializedPropertyException() {
      return new InspectionCompanion.UninitializedPropertyMapException();
   }
}
