/*
 * Subclasses implement handle to deliver an input object to a ResultSink.
 */
package unnamed;

public abstract class AbstractResultHandler {
   public abstract void handle(Object input, ResultSink sink);
}
