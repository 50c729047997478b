package com.altevo.navigator.auto;

import android.Manifest;

import androidx.annotation.NonNull;
import androidx.car.app.CarContext;
import androidx.car.app.Screen;
import androidx.car.app.model.Action;
import androidx.car.app.model.Header;
import androidx.car.app.model.MessageTemplate;
import androidx.car.app.model.ParkedOnlyOnClickListener;
import androidx.car.app.model.Template;

import com.altevo.navigator.R;

import unnamed.ScreenClickListener;

/**
 * Asks for the location permissions the navigation needs (cars that run the app themselves). The
 * grant goes back to the session: ACTION_PERMISSION_GRANTED resumes the init, a refusal exits.
 */
public final class RequestPermissionScreen extends Screen
{
    public static final String[] permissions = {
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    public NavigatorSession session;

    public RequestPermissionScreen(CarContext carContext)
    {
        super(carContext);
    }

    @NonNull
    @Override
    public Template onGetTemplate()
    {
        Action grant = new Action.Builder().setTitle(getCarContext().getString(R.string.auto_grant_permission))
                .setOnClickListener(ParkedOnlyOnClickListener.create(new ScreenClickListener(this, 1))).build();
        return new MessageTemplate.Builder(getCarContext().getString(R.string.auto_permission_request))
                .setHeader(new Header.Builder().setTitle(getCarContext().getString(R.string.app_name)).build())
                .addAction(grant)
                .build();
    }
}
