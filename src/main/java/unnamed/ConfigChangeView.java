/*
 * A bare view that exists to observe configuration changes, forwarding each one it receives to the
 * given callback.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;

public final class ConfigChangeView extends View {
    public final ConfigChangeCallback callback;

    public ConfigChangeView(ConfigChangeCallback callback, Context context) {
        super(context);
        this.callback = callback;
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        // The callback is run with no arguments, so it must read any new configuration itself.
        this.callback.run();
    }
}
