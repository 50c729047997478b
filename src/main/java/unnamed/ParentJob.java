package unnamed;

/**
 * A Releasable that also takes child cancellations and exposes a parent context.
 */
public interface ParentJob extends Releasable {
    boolean childCancelled(Throwable cause);

    ErrorContext getParent();
}
