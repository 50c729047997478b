/*
 * Forwards each accepted operation to the wrapped dispatcher; a null operation throws
 * NullPointerException at getClass() before any dispatch.
 */
package unnamed;

public final class ActionConsumer extends ActionBase {

    public final LambdaDispatcher action;

    public ActionConsumer(LambdaDispatcher action) {
        this.action = action;
    }

    @Override
    public final void accept(Operation operation) {
        operation.getClass();
        this.action.invoke(operation);
    }
}
