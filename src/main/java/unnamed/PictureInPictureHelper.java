/*
 * Returns a new PictureInPictureParams.Builder on every call.
 */
package unnamed;

import android.app.PictureInPictureParams;

public abstract class PictureInPictureHelper {
	public static PictureInPictureParams.Builder Builder() {
		return new PictureInPictureParams.Builder();
	}
}
