/*
 * Abstract subclass of TestBaseClass that declares no members of its own.
 */
package unnamed;

public abstract class BaseTaskFuture extends TestBaseClass {
}
