/*
 * Abstract base giving subclasses one mutable long timestamp field.
 */
package unnamed;

public abstract class LongValueHolder {
    public long timestamp;
}
