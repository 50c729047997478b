package unnamed;

public interface Continuation3 {
    /**
     * Produces the next pending task from a completed result.
     */
    PendingTask then(Object result);
}
