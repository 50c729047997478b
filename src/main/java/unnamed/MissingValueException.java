/*
 * An unsupported-operation error that carries the missing GmsFeature; getMessage prefixes the
 * key's string form with "Missing ", giving "Missing null" when the key is null.
 */
package unnamed;

public final class MissingValueException extends UnsupportedOperationException {
   public final GmsFeature missingKey;

   public MissingValueException(GmsFeature missingKey) {
      this.missingKey = missingKey;
   }

   public final String getMessage() {
      String prefix = "Missing ";
      String key = String.valueOf(this.missingKey);
      return prefix.concat(key);
   }
}
