/*
 * Shows a single message screen with the app name as header and the large logo as icon. The
 * message text depends on the device: when the package manager reports the automotive system
 * feature, as on Android Automotive OS, the premium description is used, otherwise the plain car
 * description.
 */
package com.altevo.navigator.auto;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.car.app.CarContext;
import androidx.car.app.Screen;
import androidx.car.app.model.CarIcon;
import androidx.car.app.model.Header;
import androidx.car.app.model.MessageTemplate;
import androidx.car.app.model.Template;
import androidx.core.graphics.drawable.IconCompat;

import com.altevo.navigator.R;

final public class InitialScreen extends Screen
{
    public final CarContext carContext;

    public InitialScreen(CarContext c)
    {
        super(c);
        carContext = c;
    }

    @NonNull
    @Override
    public Template onGetTemplate()
    {
        Context c = carContext;
        // The empty start value is always replaced by one of the two strings below.
        String mp = "";
        
        if (c.getPackageManager().hasSystemFeature(PackageManager.FEATURE_AUTOMOTIVE))
            mp = c.getString(R.string.auto_premium_description);
        else
            mp = c.getString(R.string.auto_description);
        
        return new MessageTemplate.Builder(mp).setHeader(new Header.Builder().setTitle(c.getString(R.string.app_name)).build())
                        .setIcon(new CarIcon.Builder(IconCompat.createWithResource(c, R.drawable.logo_big)).build())
                        .build();
    }
}
