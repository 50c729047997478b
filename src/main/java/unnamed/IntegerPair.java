/*
 * Holds two mutable Integers; toString joins them with no separator, so 12 and 3 print as "123",
 * and a null field prints as "null".
 */
package unnamed;

public final class IntegerPair {
   public Integer first;
   public Integer second;

   public final String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append(this.first);
      builder.append("");
      builder.append(this.second);
      return builder.toString();
   }
}
