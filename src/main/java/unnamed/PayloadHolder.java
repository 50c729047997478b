/*
 * Immutable record of an int id, a byte array and a boolean. The array is kept by reference, so
 * later changes to it show through.
 */
package unnamed;

public final class PayloadHolder {
    public final int id;
    public final byte[] bytes;
    public final boolean flag;

    public PayloadHolder(int id, byte[] bytes, boolean flag) {
        this.id = id;
        this.bytes = bytes;
        this.flag = flag;
    }
}
