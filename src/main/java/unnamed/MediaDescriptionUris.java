/*
 * Static helpers that read and set the media URI of a platform MediaDescription or its Builder.
 */
package unnamed;

import android.media.MediaDescription;
import android.net.Uri;

public abstract class MediaDescriptionUris {
	public static Uri getUri(MediaDescription desc) {
		return desc.getMediaUri();
	}
	public static void setUri(MediaDescription.Builder bld, Uri uri) {
		bld.setMediaUri(uri);
	}
}
