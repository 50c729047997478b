/*
 * Kind is set by the constructor. Without arguments it is 0, and apply only null-checks the scheme
 * and returns null. With MaterialDynamicColors it is 1, and apply always throws
 * NullPointerException.
 */
package unnamed;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;

import java.util.function.Function;

public final class SchemeMapper implements Function {
   public final int kind;

   public SchemeMapper() {
      this.kind = 0;
   }

   @Override
   public final Object apply(Object input) {
      int kind = this.kind;
      DynamicScheme scheme = (DynamicScheme)input;
      switch(kind) {
      case 0:
         scheme.getClass();
         return null;
      default:
         throw null;
      }
   }

   public SchemeMapper(MaterialDynamicColors colors) {
      this.kind = 1;
   }
}
