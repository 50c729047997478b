/*
 * Chain of key sets where a child may only be built on a frozen parent, and key lookups fall back
 * through the parents. Each node is frozen once, and freezing returns the node callers should use,
 * which is the parent itself when this node added no entries.
 */
package unnamed;

public abstract class SpanExtras {
    public static final SpanExtraKey KEY = new SpanExtraKey();
    public final FrameCounter entries;
    public boolean frozen;
    public final SpanExtras parent;

    public SpanExtras(SpanExtras spanExtras, FrameCounter frameCounter) {
        this.frozen = false;
        if (spanExtras != null) {
            // The parent must have been frozen before a child is built on it.
            Checks.checkState(spanExtras.frozen);
        }
        this.parent = spanExtras;
        this.entries = frameCounter;
    }

    public final SpanExtras freeze() {
        if (!this.frozen) {
            this.frozen = true;
            SpanExtras spanExtras = this.parent;
            // An empty child adds nothing, so its parent is returned in its place; a root is
            // returned even when it is empty.
            return (spanExtras == null || !this.entries.isEmpty()) ? this : spanExtras;
        }
        // A second freeze logs an error and returns null, so each node must be frozen only once.
        Logger2.logError("Already frozen");
        return null;
    }

    public final boolean containsExtra() {
        SpanExtras spanExtras;
        if (!this.entries.containsKey(KEY)) {
            // Checks this node, then each ancestor, so the key set anywhere up the chain counts.
            return (this.parent != null) && (spanExtras = this.parent) != null && spanExtras.containsExtra();
        }
        return true;
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("SpanExtras<");
        // Lists keys from this node first, then from each parent in turn, with no deduplication.
        for (SpanExtras spanExtras = this; spanExtras != null; spanExtras = spanExtras.parent) {
            for (int i = 0; i < spanExtras.entries.size; i++) {
                sb.append("[");
                sb.append(spanExtras.entries.keyAt(i));
                sb.append("], ");
            }
        }
        sb.append(">");
        return sb.toString();
    }
}
