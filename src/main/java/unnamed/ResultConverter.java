/*
 * An abstract base whose subclasses pull one value out of a DataSource through extractValue.
 */
package unnamed;

public abstract class ResultConverter {
   public abstract Object extractValue(DataSource source);
}
