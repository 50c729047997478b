/*
 * Shows the car settings list for night mode and preselects the row that matches the stored
 * preference. The constructor reads the titles and values arrays from resources and finds the
 * saved value, which defaults to "auto", among the values. onGetTemplate builds one row for each
 * of the first three titles, marks selectedIndex and hands selection events to a TaggedDispatcher
 * tagged 21. The list sits in one section under a header with a back action.
 */
package com.altevo.navigator.auto.settings;

import android.preference.PreferenceManager;

import androidx.car.app.CarContext;
import androidx.car.app.Screen;
import androidx.car.app.model.Action;
import androidx.car.app.model.Header;
import androidx.car.app.model.ItemList;
import androidx.car.app.model.ListTemplate;
import androidx.car.app.model.Row;
import androidx.car.app.model.SectionedItemList;
import androidx.car.app.model.Template;

import com.altevo.navigator.R;

import java.util.Arrays;

import unnamed.TaggedDispatcher;

public class NightModeScreen extends Screen
{
    /**
     * Parallel to values by index, so title i is shown for value i.
     */
    public final String[] titles;
    public final String[] values;
    public final CarContext carContext;
    /**
     * Position of the stored value in values, or -1 when the stored string is not among them.
     */
    public final int selectedIndex;

    public NightModeScreen(CarContext context) {
        super(context);
        this.carContext = context;
        this.titles = context.getResources().getStringArray(R.array.night_mode_titles);
        this.values = context.getResources().getStringArray(R.array.night_mode_values);
        String defValue = PreferenceManager.getDefaultSharedPreferences(context).getString(context.getString(R.string.preference_night_mode_key), "auto");
        // If the stored string sat at position 2 of values, the third row would start out
        // selected.
        this.selectedIndex = Arrays.asList(this.values).indexOf(defValue);
    }

    @Override
    public final Template onGetTemplate() {
        ListTemplate.Builder builder = new ListTemplate.Builder();
        androidx.car.app.model.ItemList.Builder itemList = new androidx.car.app.model.ItemList.Builder();
        Row.Builder rowBuilder1 = new Row.Builder();
        // The titles array needs at least three entries, or this and the next rows throw
        // ArrayIndexOutOfBoundsException.
        Row.Builder titleBuilder1 = rowBuilder1.setTitle(this.titles[0]);
        Row row1 = titleBuilder1.build();
        itemList = itemList.addItem(row1);
        Row.Builder rowBuilder2 = new Row.Builder();
        Row.Builder titleBuilder2 = rowBuilder2.setTitle(this.titles[1]);
        Row row2 = titleBuilder2.build();
        itemList = itemList.addItem(row2);
        Row.Builder rowBuilder3 = new Row.Builder();
        Row.Builder titleBuilder3 = rowBuilder3.setTitle(this.titles[2]);
        Row row3 = titleBuilder3.build();
        itemList = itemList.addItem(row3);
        // Selection changes go to the dispatcher built with this screen and tag 21; what it does
        // with them lies in that class.
        TaggedDispatcher dispatcher = new TaggedDispatcher(this, 21);
        ItemList.Builder selectedListener = itemList.setOnSelectedListener(dispatcher);
        ItemList.Builder builderCtx = selectedListener.setSelectedIndex(this.selectedIndex);
        androidx.car.app.model.ItemList list = builderCtx.build();
        CarContext ctx = this.carContext;
        androidx.car.app.model.SectionedItemList section = SectionedItemList.create(list, ctx.getString(R.string.auto_day_night_mode_title));
        builder.addSectionedList(section);
        Header.Builder headerBuilder = new Header.Builder();
        Header.Builder headerTitle = headerBuilder.setTitle(ctx.getString(R.string.settings_title));
        // Action.BACK at the header start lets the user leave the screen from the car display.
        Header header = headerTitle.setStartHeaderAction(Action.BACK)
                .build();
        return builder
                .setHeader(header)
                .build();
    }
}
