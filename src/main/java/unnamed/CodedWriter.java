package unnamed;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes protobuf wire data to a stream. handler is the field writer (MultiTypeHandler kind 9)
 * that nested messages are written through.
 */
public final class CodedWriter {
    public final OutputStream out;
    public MultiTypeHandler handler;

    public CodedWriter(OutputStream out) {
        this.out = out;
    }

    /** A tag is the field number shifted left by three, or'ed with the wire type, as a varint. */
    public void writeTag(int fieldNumber, int wireType) throws IOException {
        writeVarint((fieldNumber << 3) | wireType);
    }

    public void writeVarint(int value) throws IOException {
        while ((value & ~0x7F) != 0) {
            out.write((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        out.write(value);
    }
}
