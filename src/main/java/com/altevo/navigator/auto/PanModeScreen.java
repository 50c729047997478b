/*
 * Renders a map-only navigation template. Its action strip always holds a list action and an audio
 * action. On hosts with car API level 2 or higher, it also adds a map action strip with pan,
 * map-mode, zoom-in and zoom-out buttons, plus a pan mode listener. The map-mode icon is worked
 * out again on each render from the current map mode and kept in mapModeIconRes.
 */
package com.altevo.navigator.auto;

import androidx.annotation.NonNull;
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
import com.altevo.navigator.map.MapModeManager;

import unnamed.CompatCallbacks;
import unnamed.PanModeClickListener;

public class PanModeScreen extends Screen
{
    public int mapModeIconRes;

    public final NavigatorSession session;

    public PanModeScreen(@NonNull CarContext carContext, NavigatorSession session)
    {
        super(carContext);
        this.session = session;
    }

    @NonNull
    @Override
    public Template onGetTemplate()
    {
        NavigationTemplate.Builder b = new NavigationTemplate.Builder();

        // Because this is recomputed on each render, an invalidate is enough to update the icon
        // after the map mode changes. The mode ordinal is shifted by one before lookup: the first
        // mode, ordinal 0, is looked up as 1.
        mapModeIconRes = MapModeButton.getIconForMode(MapModeManager.getInstance().mode.ordinal() + 1);

        // These two actions, with listener codes 0 and 1, appear at every API level.
        ActionStrip strip = new ActionStrip.Builder()
                .addAction(new Action.Builder().setIcon(new CarIcon.Builder(IconCompat.createWithResource(getCarContext(), R.drawable.auto_list)).build()).setOnClickListener(new PanModeClickListener(this, 0)).build())
                .addAction(new Action.Builder().setIcon(new CarIcon.Builder(IconCompat.createWithResource(getCarContext(), R.drawable.auto_audio)).build()).setOnClickListener(new PanModeClickListener(this, 1)).build())
                .build();

        b.setActionStrip(strip);

        // Map action strips and pan mode listeners exist only from car API level 2. On a level 1
        // host the template carries just the action strip above.
        if (getCarContext().getCarAppApiLevel() >= 2)
        {
            // Action.PAN is the standard pan action that the host handles itself, so it gets an
            // icon but no listener. The other three use listener codes 2 for map mode, 4 for zoom
            // in and 3 for zoom out.
            ActionStrip mapStrip = new ActionStrip.Builder()
                    .addAction(new Action.Builder(Action.PAN).setIcon(new CarIcon.Builder(IconCompat.createWithResource(getCarContext(), R.drawable.auto_dashboard)).build()).build())
                    .addAction(new Action.Builder().setIcon(new CarIcon.Builder(IconCompat.createWithResource(getCarContext(), mapModeIconRes)).build()).setOnClickListener(new PanModeClickListener(this, 2)).build())
                    .addAction(new Action.Builder().setOnClickListener(new PanModeClickListener(this, 4)).setIcon(new CarIcon.Builder(IconCompat.createWithResource(getCarContext(), R.drawable.auto_zoom_in)).build()).build())
                    .addAction(new Action.Builder().setOnClickListener(new PanModeClickListener(this, 3)).setIcon(new CarIcon.Builder(IconCompat.createWithResource(getCarContext(), R.drawable.auto_zoom_out)).build()).build())
                    .build();

            b.setMapActionStrip(mapStrip);
            // Through the pan mode listener the host reports entering and leaving pan mode. This
            // one is built with code 16.
            b.setPanModeListener(new CompatCallbacks(16));
        }

        return b.build();
    }
}
