package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * The options an image is loaded and written with, by option name.
 */
public final class EncodeOptions {
    public final Map<String, Object> values = new HashMap<>();
}
