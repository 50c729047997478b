/*
 * Accepts http and https Uri models, turns each into a string-wrapped URL, and passes it to the
 * wrapped loader with width, height and options unchanged. handles casts the model to Uri, so a
 * model of any other type throws ClassCastException.
 */
package unnamed;

import android.net.Uri;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class HttpUriLoader implements DataLoader {
    /**
     * Matching is case-sensitive, and a relative Uri has a null scheme, which HashSet.contains
     * reports as absent.
     */
    public static final Set<String> SCHEMES = Collections.unmodifiableSet(new HashSet(Arrays.asList(new String[]{"http", "https"})));
    public final DataLoader urlLoader;

    public HttpUriLoader(DataLoader regularUriLoader) {
        urlLoader = regularUriLoader;
    }
    
    @Override
    public final boolean handles(final Object model) {
        Uri uri = (Uri) model;
        return SCHEMES.contains(uri.getScheme());
    }

    @Override
    public final LoadData buildLoadData(final Object model, int width, int height, Options options) {
        Uri uri = (Uri) model;
        return urlLoader.buildLoadData(new UrlWrapper(uri.toString()), width, height, options);
    }
}
