package unnamed;

import android.content.Context;
import android.widget.Toast;

/**
 * Asks for a compass calibration with a long toast, when the compass is too inaccurate to turn
 * the map. Runs on the UI thread.
 */
public final class CompassPromptRunnable implements Runnable {
    public final Context context;
    public final byte kind;

    public CompassPromptRunnable(Context context, byte kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public void run() {
        Toast.makeText(context, context.getString(2132018206) + "\n" + context.getString(2132018178) + "/"
                + context.getString(2132018786) + "/" + context.getString(2132018684), Toast.LENGTH_LONG).show();
    }
}
