/*
 * Lets a producer complete a settable future through set or setException. Each call marks the
 * holder completed and drops its references once the future accepts the result. If the holder is
 * garbage collected while its future is still pending, finalize fails that future with an
 * explanatory exception. When no result was ever supplied, finalize also completes the fallback
 * future with null.
 */
package unnamed;

public final class FutureCompleterHolder {
    public FutureHandle completer;
    public FallbackFuture fallbackFuture;
    public boolean completed;
    public Object tag;

    public FutureCompleterHolder() {
        super();
    }

    public final void set(final Object value) {
        // completed is set even if the future refuses the value, so finalize will not complete the
        // fallback afterwards.
        this.completed = true;
        final FutureHandle completer = this.completer;
        if (completer != null && completer.future.set(value)) {
            // References are cleared only when the future accepted the value; otherwise finalize
            // still reaches the completer.
            this.tag = null;
            this.completer = null;
            this.fallbackFuture = null;
        }
    }

    public final void setException(final Throwable cause) {
        this.completed = true;
        final FutureHandle completer = this.completer;
        if (completer != null) {
            final SettableFutureBase future = completer.future;
            if (future.setException(cause)) {
                this.tag = null;
                this.completer = null;
                this.fallbackFuture = null;
            }
        }
    }

    @Override
    public final void finalize() {
        final FutureHandle completer = this.completer;
        if (completer != null) {
            final SettableFutureBase future = completer.future;
            if (!future.isDone()) {
                // The message carries the tag, which helps trace which producer abandoned its
                // future.
                future.setException(new FutureFailure("The completer object was garbage collected - this future would otherwise never complete. The tag was: " + this.tag, (byte)2));
            }
        }
        if (!this.completed) {
            final FallbackFuture fallbackFuture = this.fallbackFuture;
            if (fallbackFuture != null) {
                fallbackFuture.set(null);
            }
        }
    }
}
