package unnamed;

/**
 * The outcome of a network request to deliver: the parsed value, or the error; an intermediate response (a stored answer
 * shown while the network answer is awaited) leaves the request open.
 */
public final class DeliveredResponse {
    public final Object value;
    public final NavigationException error;
    public boolean intermediate;

    public DeliveredResponse(Object value, NavigationException error) {
        this.value = value;
        this.error = error;
    }
}
