package unnamed;

import java.io.File;

/**
 * Writes a loaded resource into a cache file.
 */
public interface FileEncoder {
    boolean encode(Object resource, File file, EncodeOptions options);

    /**
     * 1 = the source data is written, 2 = the transformed resource is written, 3 = nothing is written.
     */
    int getEncodeStrategy(EncodeOptions options);
}
