package unnamed;

import java.io.File;

/** Writes data to a file; returns false when writing failed. */
public interface DataEncoder {
    boolean writeStreamToFile(Object data, File file, EncodeOptions options);
}
