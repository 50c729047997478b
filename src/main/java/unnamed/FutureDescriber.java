/*
 * Completer that describes a pending future by the tag of its request, or with a notice once
 * requestRef yields null.
 */
package unnamed;

public final class FutureDescriber extends Completer {
    public final RequestFuture future;

    public FutureDescriber(RequestFuture future) {
        this.future = future;
    }

    @Override
    public final String describePending() {
        ListenableRequest listenableRequest = (ListenableRequest) this.future.requestRef.get();
        if (listenableRequest == null) {
            return "Completer object has been garbage collected, future will fail soon";
        }
        // A request tagged load gives tag=[load].
        return "tag=[" + listenableRequest.tag + "]";
    }
}
