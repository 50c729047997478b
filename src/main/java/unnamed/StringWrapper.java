/*
 * A product node that holds a single string value and passes 0 to its base constructor.
 */
package unnamed;

public final class StringWrapper extends ProductNodeBase {
   public StringWrapper(String value) {
      super(0);
      this.value = value;
   }
}
