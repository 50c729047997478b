/*
 * Turns an input byte array into a result, given version and revision numbers.
 */
package unnamed;

public interface ByteTransformer {
	byte[] transform(int version, int revision, byte[] input);
}
