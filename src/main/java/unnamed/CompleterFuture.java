/*
 * Describes a pending future by its completer's tag, which is read through completerRef each time
 * the string is requested.
 */
package unnamed;

public final class CompleterFuture extends BaseFuture {
    public final CompleterRefFuture completer;

    public CompleterFuture(CompleterRefFuture completer) {
        this.completer = completer;
    }

    @Override
    public final String pendingToString() {
        FutureCompleter futureCompleter = (FutureCompleter) this.completer.completerRef.get();
        // When the reference yields null, no tag can be read, so a fixed message is returned
        // instead.
        if (futureCompleter == null) {
            return "Completer object has been garbage collected, future will fail soon";
        }
        return CommonUtils.concatThree("tag=[", String.valueOf(futureCompleter.tag), "]");
    }
}
