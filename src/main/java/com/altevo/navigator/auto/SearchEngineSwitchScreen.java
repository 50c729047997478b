package com.altevo.navigator.auto;

import androidx.car.app.CarContext;
import androidx.car.app.Screen;
import androidx.car.app.model.Action;
import androidx.car.app.model.ItemList;
import androidx.car.app.model.ListTemplate;
import androidx.car.app.model.Row;
import androidx.car.app.model.Template;

import com.altevo.navigator.R;
import com.altevo.navigator.utils.Flavors;

import java.util.ArrayList;

import unnamed.TaggedDispatcher;

/**
 * Screen implementing Android Auto search engine selection.
 */
public class SearchEngineSwitchScreen extends Screen {

    /**
     * Ordered list of engine IDs, corresponding to listed engines in their presentation order.
     */
    public final ArrayList engineIds = new ArrayList();

    /**
     * Id of the initially selected engine.
     */
    public final String selectedEngine;


    /**
     * Constructor
     * @param carContext Car context (needed by ancestors).
     * @param selectedEngine Id of initially selected engine.
     */
    public SearchEngineSwitchScreen(CarContext carContext, String selectedEngine) {
        super(carContext);
        this.selectedEngine = selectedEngine;
    }


    /**
     * Returns a row in the list for a given title.
     *
     * @param title Title of row
     */
    public static Row buildRow(String title) {
        return new Row.Builder().setTitle(title).build();
    }


    @Override
    public final Template onGetTemplate() {
        final ListTemplate.Builder templateBuilder = new ListTemplate.Builder();
        final ItemList.Builder listBuilder = new ItemList.Builder();

        listBuilder.addItem(buildRow(getCarContext().getString(R.string.se0_offline_search_engine_name)));
        // Each addItem is paired with an engineIds.add, so row index i matches engineIds[i]. This
        // is why the list order defines the selection index.
        engineIds.add("search_engine_mpfc");

        // Each enabled provider adds two rows, autocomplete first and then full search.
        if (Flavors.getGoogleSearchEngineStatus(getCarContext()) != Flavors.SearchEngineStatus.DISABLED) {
            listBuilder.addItem(buildRow(getCarContext().getString(R.string.se0_auto_complete_caption)));
            engineIds.add("search_engine_autocomplete");

            listBuilder.addItem(buildRow(getCarContext().getString(R.string.se0_google_search_engine_name)));
            engineIds.add("search_engine_google");
        }

        if (Flavors.getHereSearchEngineStatus(getCarContext()) != Flavors.SearchEngineStatus.DISABLED) {
            listBuilder.addItem(buildRow(getCarContext().getString(R.string.se0_here_auto_complete_caption)));
            engineIds.add("search_engine_here_autocomplete");

            listBuilder.addItem(buildRow(getCarContext().getString(R.string.se0_here_search_engine_name)));
            engineIds.add("search_engine_here");
        }

        // Code 26 is the tag TaggedDispatcher uses to send the selection back to this screen.
        listBuilder.setOnSelectedListener(new TaggedDispatcher(this, 26));

        // engineIds is never cleared, so a repeated onGetTemplate appends duplicates. indexOf
        // still returns the first match. If selectedEngine is not listed, the first row is selected.
        int selectedIndex = Math.max(0, engineIds.indexOf(selectedEngine));
        listBuilder.setSelectedIndex(selectedIndex);
        templateBuilder.setSingleList(listBuilder.build());

        return templateBuilder
                .setTitle(getCarContext().getString(R.string.se0_title))
                .setHeaderAction(Action.BACK)
                .build();
    }
}
