/*
 * Contract for writing a value of any type into an output object of any type; writing may fail
 * with IOException.
 */
package unnamed;

import java.io.IOException;

public interface Encoder {
    void encode(Object value, Object output) throws IOException;
}
