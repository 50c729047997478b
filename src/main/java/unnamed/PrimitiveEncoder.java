/*
 * Encodes a single value into an EncoderOutput; the type byte fixed at construction picks the
 * method.
 */
package unnamed;

import java.io.IOException;

public final class PrimitiveEncoder implements Encoder3 {
    public final byte type;

    public PrimitiveEncoder(byte b) {
        this.type = b;
    }

    // Type 0 writes a string, any other type a boolean
    @Override
    public final void encode(Object value, Object output) throws IOException {
        // Only 0 selects strings; 1 and every other value encode booleans.
        switch (type) {
            case 0:
                ((EncoderOutput) output).addString((String) value);
                break;
            default:
                ((EncoderOutput) output).addBoolean((Boolean) value);
                break;
        }
    }
}
