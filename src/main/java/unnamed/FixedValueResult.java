/*
 * An Outcome whose combine ignores both states and returns itself, and whose priority is the
 * constant given at construction.
 */
package unnamed;

public final class FixedValueResult extends Outcome {
   public final int value;

   public FixedValueResult(int value) {
      this.value = value;
   }

   public final Outcome combine(State first, State second) {
      return this;
   }

   public final int priority() {
      return this.value;
   }
}
