/*
 * Calls its delegate once and returns the cached result after that. Replacing the delegate with
 * the UNSET sentinel marks the value as ready. get uses double-checked locking: the volatile read
 * skips the lock once the value exists, and the recheck under the lock ensures that only one
 * thread runs the delegate.
 */
package unnamed;

public final class MemoizingSupplier implements Supplier {
   public volatile Supplier delegate;
   /**
    * This field is not volatile; the later volatile write of delegate publishes it to readers, who
    * check delegate first.
    */
   public Object value;

   @Override
   public final String toString() {
      Object current = this.delegate;
      // Once the value is computed, the cached value is shown in place of the dropped delegate.
      if (current == Sentinel.UNSET) {
         String valueText = String.valueOf(this.value);
         String description = CommonUtils.concatThree("<supplier that returned ", valueText, ">");
         current = description;
      }

      String currentText = String.valueOf(current);
      return CommonUtils.concatThree("Suppliers.memoize(", currentText, ")");
   }

   @Override
   public final Object get() {
      Supplier current = this.delegate;
      Sentinel unset = Sentinel.UNSET;
      if (current != unset) {
         // double-checked: compute once, then drop the delegate
         synchronized (this) {
            if (this.delegate != unset) {
               Object computed = this.value = this.delegate.get();
               // Drops this object's reference to the delegate and signals to other threads that
               // value is ready.
               this.delegate = unset;
               return computed;
            }
         }
      }
      return this.value;
   }
}
