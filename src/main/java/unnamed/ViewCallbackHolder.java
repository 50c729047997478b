package unnamed;

/**
 * A view click that is handed on to a callback; DelegatingClickListener kind 12 reads it.
 */
public final class ViewCallbackHolder {
    public final Object callback;

    public ViewCallbackHolder(Object callback) {
        this.callback = callback;
    }
}
