/*
 * Adapts a computable future to this chainable type, returning it unchanged when it already is one
 * and wrapping it otherwise.
 */
package unnamed;

public abstract class ChainableWrapper extends BaseFuture {

    public static ChainableWrapper wrap(ComputableFuture future) {
        return future instanceof ChainableWrapper ? (ChainableWrapper)future : new FutureWrapper(future);
    }
}
