/*
 * Gives subclasses a toString that serializes the object as JSON through JsonEncoder into a string
 * buffer; on an IOException it reports the error and returns null instead.
 */
package unnamed;

import java.io.IOException;
import java.io.StringWriter;

public abstract class JsonWritable {
    @Override
    public final String toString() {
        try {
            StringWriter writer = new StringWriter();

            JsonWriter out = new JsonWriter(writer);
            out.s = true;
            JsonFormat format = BooleanAdapter.DEFAULT_FORMAT;
            JsonEncoder.write(out, this);

            return String.valueOf(writer);

        } catch (IOException ex) {
            FactoryLog.report(ex);
        }
        return null;
    }
}
