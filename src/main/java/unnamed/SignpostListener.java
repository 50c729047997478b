package unnamed;

/**
 * Receives the signpost bitmap data the routing engine hands to RtgNav (null: no signpost).
 */
public interface SignpostListener {
    void onSignpost(byte[] signpostData);
}
