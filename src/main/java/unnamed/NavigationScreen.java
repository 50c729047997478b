/*
 * Builds the navigation template for the car screen. Each call to onGetTemplate reads the current
 * navigation mode to choose a map-mode icon. It then builds an action strip with back and search
 * buttons. On hosts at car app API level 2 or higher, it also builds a map action strip with pan,
 * map-mode, minus and plus buttons. Each custom button is wired to a ScreenActionListener that
 * holds this screen and a distinct byte code from 0 to 4.
 */
package unnamed;

import androidx.car.app.CarContext;
import androidx.car.app.Screen;
import androidx.car.app.model.Action;
import androidx.car.app.model.ActionStrip;
import androidx.car.app.model.CarIcon;
import androidx.car.app.model.Template;
import androidx.car.app.navigation.model.NavigationTemplate;
import androidx.core.graphics.drawable.IconCompat;

import com.altevo.navigator.R;
import com.altevo.navigator.map.MapModeButton;

public final class NavigationScreen extends Screen {

    public final CarActionHandler callback;
    /**
     * Keeps the icon resource chosen at the last template build.
     */
    public int mapModeIcon;

    public NavigationScreen(CarContext carContext, CarActionHandler callback) {
        super(carContext);
        this.callback = callback;
    }

    @Override
    public final Template onGetTemplate() {
        NavigationTemplate.Builder navigationTemplateBuilder = new NavigationTemplate.Builder();
        // Read on every build, so a rebuilt template shows the icon for the mode current at that
        // moment.
        mapModeIcon = MapModeButton.getIconForMode(NavModeManager.getInstance().mode);

        // The top strip always has two buttons: code 0 goes with the back icon and code 1 with the
        // search icon.
        ActionStrip actionStrip =
                new ActionStrip.Builder()
                        .addAction(
                                new Action.Builder()
                                        .setIcon(
                                                new CarIcon.Builder(
                                                        IconCompat.createWithResource(
                                                                getCarContext(),
                                                                R.drawable.ic_baseline_arrow_back_24))
                                                        .build())
                                        .setOnClickListener(
                                                new ScreenActionListener(this, (byte) 0))
                                        .build())
                        .addAction(
                                new Action.Builder()
                                        .setIcon(
                                                new CarIcon.Builder(
                                                        IconCompat.createWithResource(getCarContext(),
                                                                R.drawable.ic_search_white_24dp))
                                                        .build())
                                        .setOnClickListener(
                                                new ScreenActionListener(this, (byte) 1))
                                        .build())
                        .build();

        navigationTemplateBuilder.setActionStrip(actionStrip);

        // The map action strip and pan mode listener are added only at car app API level 2 or
        // higher; older hosts get just the top strip.
        if (this.getCarContext().getCarAppApiLevel() >= 2) {
            ActionStrip mapActionStrip =
                    new ActionStrip.Builder()
                            .addAction(
                                    new Action.Builder(Action.PAN)
                                            .setIcon(
                                                    new CarIcon.Builder(IconCompat.createWithResource(getCarContext(),
                                                            R.drawable.ic_baseline_open_in_full_24))
                                                            .build())
                                            .build())
                            .addAction(
                                    new Action.Builder()
                                            .setIcon(
                                                    new CarIcon.Builder(IconCompat.createWithResource(getCarContext(),
                                                            mapModeIcon))
                                                            .build())
                                            .setOnClickListener(
                                                    new ScreenActionListener(this, (byte) 2))
                                            .build())
                            .addAction(
                                    new Action.Builder()
                                            .setOnClickListener(
                                                    new ScreenActionListener(this, (byte) 3))
                                            .setIcon(
                                                    new CarIcon.Builder(IconCompat.createWithResource(getCarContext(),
                                                            R.drawable.ic_baseline_remove_white_48dp))
                                                            .build())
                                            .build())
                            .addAction(
                                    new Action.Builder()
                                            .setOnClickListener(
                                                    new ScreenActionListener(this, (byte) 4))
                                            .setIcon(
                                                    new CarIcon.Builder(IconCompat.createWithResource(getCarContext(),
                                                            R.drawable.ic_add_white_48dp))
                                                            .build())
                                            .build())
                            .build();
            // Codes 2, 3 and 4 go with the map-mode, minus and plus buttons; the pan action has no
            // click listener of its own.
            navigationTemplateBuilder.setMapActionStrip(mapActionStrip);
            // The pan mode listener is a FactoryLog built with code 26.
            navigationTemplateBuilder.setPanModeListener(new FactoryLog((byte) 26));
        }
        return navigationTemplateBuilder.build();
    }
}
