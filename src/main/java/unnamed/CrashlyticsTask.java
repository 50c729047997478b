package unnamed;

import com.google.firebase.crashlytics.internal.common.CrashlyticsCore;

/**
 * Runnable that calls one of two {@link CrashlyticsCore} helpers with two strings.
 */

public final class CrashlyticsTask implements Runnable {
    /**
     * Code used to determine what task must be called within {@link #run()} method
     */
    public final int kind;


    /**
     * Crashlytics instance the task works on
     */
    public final CrashlyticsCore core;


    public final String tag;


    public final String message;


    /**
     * Creates instance
     */
    public CrashlyticsTask(CrashlyticsCore core, String tag, String message, int kind) {
        this.kind = kind;
        this.core = core;
        this.tag = tag;
        this.message = message;
    }


    @Override
    public final void run() {
        // Kind 0 calls g and any other value calls k. Both receive the same core, tag and message.
        switch (kind) {
            case 0:
                CrashlyticsCore.g(core, tag, message);
                break;

            default:
                CrashlyticsCore.k(core, tag, message);

                break;
        }
    }
}
