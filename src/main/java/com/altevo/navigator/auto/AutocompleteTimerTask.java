/*
 * Runs the debounced autocomplete step on a java.util.Timer thread about 200 ms after
 * SearchScreen.startAutocomplete schedules it. It asks the screen's current engine for suggestions
 * and turns at most six of them into clickable rows on the builder it was handed. It then stores
 * the list on the screen and redraws through the screen's main-thread post.
 */
package com.altevo.navigator.auto;

import androidx.car.app.model.ItemList;
import androidx.car.app.model.Row;

import com.altevo.navigator.R;
import com.altevo.navigator.search.AutocompleteItem;
import com.altevo.navigator.search.engine.AutocompleteInterface;

import java.util.List;
import java.util.TimerTask;

class AutocompleteTimerTask extends TimerTask
{
    public final SearchScreen screen;
    public final String query;
    public final ItemList.Builder builder;

    public AutocompleteTimerTask(SearchScreen searchScreen, String query, ItemList.Builder builder)
    {
        this.screen = searchScreen;
        this.query = query;
        this.builder = builder;
    }

    @Override
    public final void run()
    {
        // Clearing searchTimer under the shared lock tells the next startAutocomplete call that
        // nothing is pending, so that call schedules a fresh Timer instead of cancelling this one
        // while it runs.
        synchronized (screen.timerLock)
        {
            screen.searchTimer = null;
        }
        // The engine is read when the task fires, not when it was scheduled, and it must implement
        // AutocompleteInterface or the cast throws ClassCastException.
        screen.autocompleteResults = ((AutocompleteInterface) screen.engine).autocomplete(screen.getCarContext(), query);

        if (!screen.autocompleteResults.isEmpty())
        {
            int i = 0;
            for (AutocompleteItem entry : (List<AutocompleteItem>) screen.autocompleteResults)
            {
                // i counts the rows already added, so the loop stops after six. With ten results,
                // rows 0 to 5 are added, and the seventh pass sees i = 6 and breaks.
                if (i > 5)
                    break;

                Row.Builder rowBuilder = new Row.Builder();
                String title = entry.title;
                if (title != null)
                    rowBuilder.setTitle(title);
                String desc = entry.address;
                if (desc != null)
                    rowBuilder.addText(desc);

                rowBuilder.setOnClickListener(new SearchItemClickListener(screen, entry, 0));
                builder.addItem(rowBuilder.build());
                i++;
            }
            screen.itemList = builder.build();
        }
        else
        {
            // With no suggestions, the same builder gets the no-results message, so the list shows
            // that text instead of being empty.
            screen.itemList = builder.setNoItemsMessage(screen.getCarContext().getString(R.string.search_looogle_no_results)).build();
        }

        screen.postInvalidate();
    }
}
