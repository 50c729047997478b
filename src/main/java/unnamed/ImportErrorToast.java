package unnamed;

import com.altevo.navigator.utils.FileIntentParser;
import android.content.Context;
import android.widget.Toast;

import com.altevo.navigator.R;

public final class ImportErrorToast
	implements Runnable {

	public final byte kind;
	public final ReferenceCleaner holder;

	public ImportErrorToast(ReferenceCleaner holder, byte kind) {

		this.kind = kind;
		this.holder = holder;
	}

	/**
	 * Both kinds show the same scheme-import error toast. holder.owner must be a FileIntentParser,
	 * and this must run on a thread with a Looper, as Toast requires.
	 */
	public final void run() {

		FileIntentParser oldArg;

		switch (kind) {
			case 0:
				oldArg = (FileIntentParser) holder.owner;
				Context context = oldArg.context;
				Toast.makeText(context, context.getString(R.string.scheme_import_error), Toast.LENGTH_LONG).show();
				break;
			default:
				oldArg = (FileIntentParser) holder.owner;
				Context context1 = oldArg.context;
				Toast.makeText(context1, context1.getString(R.string.scheme_import_error), Toast.LENGTH_LONG).show();
				break;
		}
	}
}
