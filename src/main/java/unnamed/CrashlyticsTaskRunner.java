/*
 * Runs one of two static CrashlyticsCore routines wherever it is posted, passing it the stored
 * core and settings provider. Kind 0 picks one routine and every other kind picks the other.
 */
package unnamed;

import com.google.firebase.crashlytics.internal.common.CrashlyticsCore;
import com.google.firebase.crashlytics.internal.settings.SettingsProvider;

public final class CrashlyticsTaskRunner implements Runnable
{
    public final int kind;
    public final CrashlyticsCore core;
    public final SettingsProvider settings;

    public CrashlyticsTaskRunner(final CrashlyticsCore core, final SettingsProvider settings, final int kind) {
        this.kind = kind;
        this.core = core;
        this.settings = settings;
    }

    @Override
    public final void run() {
        final int kind = this.kind;
        final SettingsProvider settingsProvider = this.settings;
        final CrashlyticsCore crashlyticsCore = this.core;
        // The kind is fixed at construction, so each instance always runs the same routine.
        switch (kind) {
            case 0: {
                CrashlyticsCore.j(crashlyticsCore, settingsProvider);
                return;
            }
            default: {
                CrashlyticsCore.f(crashlyticsCore, settingsProvider);
            }
        }
    }

}
