/*
 * Message screen asking the user to choose offline data. It has two actions, whose
 * DataSelectionClickListener receives this screen and 0 for "select offline data" or 1 for
 * "register". Taken together, the message, title and labels all come from string resources.
 */
package com.altevo.navigator.auto;

import androidx.annotation.NonNull;
import androidx.car.app.CarContext;
import androidx.car.app.Screen;
import androidx.car.app.model.Action;
import androidx.car.app.model.MessageTemplate;
import androidx.car.app.model.Template;

import com.altevo.navigator.R;
import com.altevo.navigator.auto.support.ScreenExecutable;

import unnamed.DataSelectionClickListener;

public final class DataSelectionScreen extends Screen {

    /**
     * Not set by the constructor, so whoever creates the screen must assign it before the session
     * is used.
     */
    public ScreenExecutable session;


    public DataSelectionScreen(CarContext carContext) {
        super(carContext);
    }

    @Override
    @NonNull
    public Template onGetTemplate() {
        MessageTemplate.Builder messageTemplate = new MessageTemplate.Builder(getCarContext().getString(R.string.aa_select_offline_data_told));
        // Always built in its finished state, never as a loading message.
        messageTemplate.setLoading(false);
        messageTemplate.setTitle(getCarContext().getString(R.string.cmd_map_downloader));
        // The select action is added first and the register action second.
        messageTemplate.addAction(new Action.Builder().setTitle(getCarContext().getString(R.string.aa_select_offline_data)).setOnClickListener(new DataSelectionClickListener(this, 0)).build());
        messageTemplate.addAction(new Action.Builder().setTitle(getCarContext().getString(R.string.cmd_register)).setOnClickListener(new DataSelectionClickListener(this, 1)).build());
        return messageTemplate.build();
    }

}
