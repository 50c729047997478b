/*
 * Acts as a BiFunction that ignores the key and returns the old byte array when its contents equal
 * expected, and returns expected itself otherwise.
 */
package unnamed;

import java.util.Arrays;
import java.util.function.BiFunction;

// Eski değer beklenen diziyle aynıysa onu, değilse beklenen diziyi döndürür.
public final class ByteArrayMerger implements BiFunction {

    public final byte[] expected;

    public ByteArrayMerger(byte[] expected) {
        this.expected = expected;
    }

    @Override
    public final Object apply(Object key, Object oldValue) {
        byte[] newValue = (byte[]) oldValue;
        // Arrays.equals compares contents and treats two nulls as equal, so a null old value with
        // a null expected returns null.
        if (Arrays.equals(newValue, expected)) {
            return newValue;
        } else {
            return expected;
        }
    }
}
