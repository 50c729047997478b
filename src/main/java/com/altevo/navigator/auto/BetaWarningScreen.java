/*
 * Car app screen showing a fixed English beta warning titled "BETA Notice", with a single OK
 * action.
 */
package com.altevo.navigator.auto;

import androidx.annotation.NonNull;
import androidx.car.app.CarContext;
import androidx.car.app.Screen;
import androidx.car.app.model.Action;
import androidx.car.app.model.MessageTemplate;
import androidx.car.app.model.Template;

import com.altevo.navigator.R;

class BetaWarningScreen extends Screen {

    protected BetaWarningScreen(CarContext carContext)  {
        super(carContext);
    }

    @Override
    @NonNull
    public Template onGetTemplate() {
        MessageTemplate.Builder template = new MessageTemplate.Builder("BETA: Serious stability and functionality bugs and issues may occur. Be careful while driving.");
        // Only the button label is localized; the message and title stay fixed English strings.
        template.addAction(new Action.Builder().setTitle(getCarContext().getString(R.string.button_ok)).setOnClickListener(new UnimplementedClickListener()).build());
        template.setTitle("BETA Notice");
        return template.build();
    }
}
