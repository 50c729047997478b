package unnamed;

import android.content.ClipData;
import android.view.ContentInfo;

/**
 * Holds only a static factory for ContentInfo builders.
 */
public abstract class ContentInfoFactory {

    /**
     * Builds a new builder for {@link android.view.ContentInfo}.
     */
    public static ContentInfo.Builder newBuilder(ClipData clip, int source) {
        // Returns a new builder each call, taking the clip and source as given.
        return new ContentInfo.Builder(clip, source);
    }
}
