/*
 * Supplies a value on each invoke from the shared holder. Kind 0 reads the value field of the
 * holder's lazily computed snapshot. Any other kind builds a new value from holder.source through
 * ValueFactory.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

public final class ValueProvider implements Function0 {
   public ValueProvider(StateHolder holder, byte kind) {
      super();
      this.kind = kind;
      this.holder = holder;
   }

   @Override
   public final Object invoke() {
      byte kind = this.kind;
      StateHolder holder = this.holder;
      switch(kind) {
         case 0:
            return ((StateSnapshot)holder.lazyState.getValue()).value;
         default:
            return ValueFactory.create(holder.source);
      }
   }

   public final byte kind;
   public final StateHolder holder;
}
