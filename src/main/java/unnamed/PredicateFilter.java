/*
 * A ColorMath holding a value, a non-zero mode and its source. refine returns this object when the
 * predicate accepts the value, and otherwise a RefinedFilter carrying the same value, source and
 * mode plus the given name.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public final class PredicateFilter extends ColorMath {
   public final Object value;
   public final int mode;
   public final ValueSource source;

   public PredicateFilter(Object value, int mode, ValueSource source) {
      super();
      // A zero mode is rejected through throw null, which raises NullPointerException.
      if(mode == 0) {
         throw null;
      } else {
         this.value = value;
         this.mode = mode;
         this.source = source;
      }
   }

   public final Object getValue() {
      return this.value;
   }

   public final ColorMath refine(String name, Function1 predicate) {
      Object current = this.value;
      // The predicate must return a non-null Boolean; a null result fails when it is unboxed.
      if(((Boolean)predicate.invoke(current)).booleanValue()) {
         return this;
      } else {
         Object refinedValue = this.value;
         ValueSource refinedSource = this.source;
         int refinedMode = this.mode;
         return new RefinedFilter(refinedValue, name, refinedSource, refinedMode);
      }
   }
}
