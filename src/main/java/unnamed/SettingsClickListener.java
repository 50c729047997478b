package unnamed;

import androidx.car.app.model.OnClickListener;

import com.altevo.navigator.auto.settings.NightModeScreen;
import com.altevo.navigator.auto.settings.SettingsScreen;

/** Rows of the car settings screen: 0 opens the day/night mode choice, 1 the map data download. */
public final class SettingsClickListener implements OnClickListener {

    public final SettingsScreen screen;
    public final int action;

    public SettingsClickListener(SettingsScreen screen, int action) {
        this.screen = screen;
        this.action = action;
    }

    @Override
    public final void onClick() {
        if (action == 0) {
            screen.getScreenManager().push(new NightModeScreen(screen.getCarContext()));
        } else {
            screen.session.execute("ACTION_DOWNLOAD_DATA");
        }
    }
}
