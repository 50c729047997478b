package unnamed;

/**
 * A search request waited on by its token; done is set by the callback when the answer is in.
 */
public abstract class PendingResult {
    public volatile boolean done;
}
