/*
 * Shows a one-row settings list on the car screen. onGetTemplate builds a ListTemplate with a
 * single browsable personalization row under a navigation section header, with the app name as
 * title and a back action in the header. Tapping the row hands control to a ScreenClickListener
 * built with this screen and the value 4. onCreate ends with invalidate, which makes the car host
 * ask for a fresh template through onGetTemplate.
 */
package com.altevo.navigator.auto;

import android.preference.PreferenceManager;

import androidx.car.app.CarContext;
import androidx.car.app.Screen;
import androidx.car.app.model.Action;
import androidx.car.app.model.CarIcon;
import androidx.car.app.model.ItemList;
import androidx.car.app.model.ListTemplate;
import androidx.car.app.model.Row;
import androidx.car.app.model.SectionedItemList;
import androidx.car.app.model.Template;
import androidx.core.graphics.drawable.IconCompat;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;

public class SettingsScreen extends Screen implements DefaultLifecycleObserver {
    public NavigatorSession session;

    @Override
    public final void onCreate(LifecycleOwner lifecycleOwner) {
        PreferenceManager.getDefaultSharedPreferences(getCarContext());
        NavigatorApplication.getInstance();
        invalidate();
    }

    @Override // androidx.car.app.Screen
    public final Template onGetTemplate() {
        ListTemplate.Builder builder = new ListTemplate.Builder();
        ItemList.Builder builder2 = new ItemList.Builder();
        Row.Builder rowBuilder = new Row.Builder().setTitle(getCarContext().getString(R.string.settings_personalization)).setBrowsable(true).setImage(new CarIcon.Builder(IconCompat.createWithResource(getCarContext(), R.drawable.com_settings)).build()).setOnClickListener(new ScreenClickListener(this, 4));
        builder2.addItem(rowBuilder.build());
        // SectionedItemList.create attaches the header string to the row list, so the list
        // template shows it as the heading above the personalization row.
        builder.addSectionedList(SectionedItemList.create(builder2.build(), getCarContext().getString(R.string.street_settings_navigation)));
        return builder.setHeaderAction(Action.BACK).setTitle(getCarContext().getString(R.string.app_name)).build();
    }

    public SettingsScreen(CarContext carContext) {
        super(carContext);
    }
}
