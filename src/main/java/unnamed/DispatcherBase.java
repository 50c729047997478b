/*
 * Empty abstract extension of CoroutineBase that serves only as a common supertype.
 */
package unnamed;

public abstract class DispatcherBase extends CoroutineBase {
}
