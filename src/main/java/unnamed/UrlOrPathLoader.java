/*
 * Converts string or URL models before handing them to a delegate loader. Kind 0 handles strings,
 * and any other kind handles URLs.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.net.URL;

public final class UrlOrPathLoader implements DataLoader {

	public final byte kind;

	/**
	 * Loader that receives the converted model.
	 */
	public final DataLoader delegate;

	public UrlOrPathLoader(DataLoader delegate, byte kind) {

		this.kind = kind;
		this.delegate = delegate;
	}

	@Override
	public final boolean handles(Object input) {

		// Each branch only casts, so a wrong type throws ClassCastException and every model that
		// passes the cast is accepted.
		switch (kind) {
			case 0:
				String arg = (String) input;
				break;
			default:
				URL arg1 = (URL) input;
				break;
		}
		return true;
	}

	@Override
	public final LoadData buildLoadData(Object input, int width, int height, Options limits) {
		
		LoadData result;

		LoadData result2 = null;
		URL arg1;
		Uri parsedKey;

		byte typeFlag = kind;
		DataLoader arg = this.delegate;

		switch (typeFlag) {
			case 0:

				String arg2 = (String) input;

				// An empty string gives no Uri. A string starting with '/' or lacking a scheme
				// becomes a file Uri, so "photos/a.png" is read as a file.
				if (TextUtils.isEmpty(arg2)) {
					parsedKey = null;
				} else if (arg2.charAt(0) == '/') {
					parsedKey = Uri.fromFile(new File(arg2));
				} else {
					parsedKey = Uri.parse(arg2);

					if (parsedKey.getScheme() == null) {
						parsedKey = Uri.fromFile(new File(arg2));
					}
				}

				if (parsedKey != null && arg.handles(parsedKey)) {

					result = arg.buildLoadData(parsedKey, width, height, limits);
					return result;
				}

				// Null here means the string gave no Uri or the delegate declined it.
				return result2;
			default:
				arg1 = (URL) input;
				UrlWrapper key = new UrlWrapper(arg1);
				result = arg.buildLoadData(key, width, height, limits);
				return result;
		}
	}
}
