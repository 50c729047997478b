/*
 * Declares two CacheKey operations: writing with a ReferenceCleaner, and resolving a File.
 */
package unnamed;

import java.io.File;

public interface FileResolver {

    void writeTo(CacheKey cacheKey, ReferenceCleaner referenceCleaner);

    File resolveFile(CacheKey cacheKey);
}
