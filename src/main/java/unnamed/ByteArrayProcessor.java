/*
 * Callback that works on a byte array together with a caller-supplied int state array.
 */
package unnamed;

public interface ByteArrayProcessor {
    void process(byte[] input, int[] state);
}
