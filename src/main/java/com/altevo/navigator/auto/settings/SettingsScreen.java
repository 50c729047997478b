/*
 * Builds the top-level car settings screen as two sections, each holding one browsable row with an
 * icon. A click on either row goes to a SettingsClickListener made with this screen and tag 1 for
 * the first row or tag 0 for the day/night row. The session is not set by the constructor;
 * setSession supplies it later. onCreate ends by invalidating, so the host asks for the template
 * again.
 */
package com.altevo.navigator.auto.settings;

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

import com.altevo.navigator.MpfcActivity;
import com.altevo.navigator.R;
import com.altevo.navigator.auto.NavigatorSession;

import unnamed.SettingsClickListener;

public class SettingsScreen extends Screen implements DefaultLifecycleObserver {
    /**
     * Null until setSession is called.
     */
    public NavigatorSession session;

    public SettingsScreen(CarContext ctx) {
        super(ctx);
    }

    public void setSession(NavigatorSession session) {
        this.session = session;
    }

    @Override
    public final void onCreate(LifecycleOwner lifecycleOwner) {
        PreferenceManager.getDefaultSharedPreferences(getCarContext());
        MpfcActivity.isNightUiMode();
        // Asks the host to call onGetTemplate again and redraw the list.
        invalidate();
    }

    @Override
    public final Template onGetTemplate() {
        ListTemplate.Builder builder = new ListTemplate.Builder();
        ItemList.Builder itemList = new ItemList.Builder();
        Row.Builder rowBuilder1 = new Row.Builder();
        Row.Builder titleBuilder1 = rowBuilder1.setTitle(getCarContext().getString(2132018166));
        IconCompat iconCompat1 = IconCompat.createWithResource(getCarContext(), 2131231338);
        // In the Car App library a browsable row must also have a click listener, or building it
        // fails, so the listener set next is required.
        Row.Builder iconBuilder1 = titleBuilder1.setImage(new CarIcon.Builder(iconCompat1).build()).setBrowsable(true);
        // Tag 1 marks the first row; the day/night row below uses tag 0.
        SettingsClickListener listener1 = new SettingsClickListener(this, 1);
        Row row1 = iconBuilder1.setOnClickListener(listener1)
                .build();
        itemList = itemList
                .addItem(row1);
        // Each row gets its own section so that it shows under its own heading string.
        androidx.car.app.model.SectionedItemList layout1 = SectionedItemList.create(itemList.build(), getCarContext().getString(2132018103));
        builder.addSectionedList(layout1);
        ItemList.Builder itemList2 = new ItemList.Builder();
        Row.Builder rowBuilder2 = new Row.Builder();
        Row.Builder titleBuilder2 = rowBuilder2.setTitle(getCarContext().getString(R.string.auto_day_night_mode_title));
        IconCompat iconCompat2 = IconCompat.createWithResource(getCarContext(), 2131231449);
        Row.Builder iconBuilder2 = titleBuilder2.setImage(new CarIcon.Builder(iconCompat2).build()).setBrowsable(true);
        SettingsClickListener listener2 = new SettingsClickListener(this, 0);
        Row row2 = iconBuilder2.setOnClickListener(listener2)
                .build();
        itemList2 = itemList2.addItem(row2);
        androidx.car.app.model.SectionedItemList layout2 = SectionedItemList.create(itemList2.build(), getCarContext().getString(2132018751));
        builder.addSectionedList(layout2);
        // Unlike the night-mode screen, this one sets the back action and title on the template
        // builder directly rather than through a Header.
        ListTemplate.Builder builder2 = builder
                .setHeaderAction(Action.BACK);
        CarContext ctx = getCarContext();
        String titleStr = ctx.getString(R.string.settings_title);
        return builder2.setTitle(titleStr)
                .build();
    }
}
