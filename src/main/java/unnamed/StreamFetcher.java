package unnamed;

import java.io.IOException;

/**
 * Opens the data of one image source; cleanup closes what was opened.
 */
public interface StreamFetcher {
    Object loadData() throws IOException;

    void cleanup();

    Class getDataClass();
}
