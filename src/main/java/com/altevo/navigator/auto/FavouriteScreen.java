package com.altevo.navigator.auto;

import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.car.app.CarContext;
import androidx.car.app.Screen;
import androidx.car.app.constraints.ConstraintManager;
import androidx.car.app.model.Action;
import androidx.car.app.model.CarIcon;
import androidx.car.app.model.CarLocation;
import androidx.car.app.model.ItemList;
import androidx.car.app.model.Metadata;
import androidx.car.app.model.Place;
import androidx.car.app.model.Row;
import androidx.car.app.model.SearchTemplate;
import androidx.car.app.model.Template;
import androidx.core.graphics.drawable.IconCompat;

import com.altevo.navigator.R;
import com.altevo.navigator.myplaces.SearchableDraggableItem;
import com.altevo.navigator.utils.StringComparator;

import java.util.ArrayList;
import java.util.List;

import unnamed.DelayedStartTask;

/**
 * Car screen listing favourite places and groups, with a search box that filters them by title
 * words across all nested groups.
 */
public class FavouriteScreen extends Screen
{
    public SearchableDraggableItem.Group rootGroup;

    public IconCompat groupIcon;
    public IconCompat placeIcon;
    public String searchQuery;
    public ArrayList<SearchableDraggableItem> previousResults;
    public ArrayList<SearchableDraggableItem> allFavourites;
    public ItemList defaultItems;
    public ItemList currentItems;
    public NavigatorSession session;

    public FavouriteScreen(@NonNull CarContext carContext)
    {
        super(carContext);
    }

    /**
     Searches favourite items for items containing words from "query" in their title.
     @param query new search query
     @param original list to be searched
     @param output only matching items are added to output list
     */
    public static void filterItems(String query, List<SearchableDraggableItem> original, ArrayList<SearchableDraggableItem> output)
    {
        // Reused for each item; the query is split again per item, so every word of it must appear
        // in the normalized title.
        String items[];

        for (SearchableDraggableItem item : original)
        {
            boolean allMatch = true;
            String itemTitle = StringComparator.normalize(item.name);

            // Splitting on a single space keeps empty words for doubled spaces; an empty word is
            // contained in any title, so it never rejects.
            items = query.split(" ");
            for (String w : items)
            {
                // The title is normalized but the query is not, so the caller must pass the query
                // in the same normalized form for matches to work.
                if (!itemTitle.contains(w))
                {
                    allMatch = false;
                    break;
                }
            }

            if (allMatch)
            {
                // don't add the same item twice
                if (!output.contains(item))
                    output.add(item);
            }

            // we must also filter the contents of the group
            if (item.type == SearchableDraggableItem.Type.Group)
            {
                SearchableDraggableItem.Group g = (SearchableDraggableItem.Group)item;

                // Recursion adds matching children to the same flat output, so results lose their
                // group structure; output.contains keeps an item reached twice from being added
                // twice.
                filterItems(query, g.children, output);
            }
        }
    }

    public final Row createRow(SearchableDraggableItem item)
    {
        // Group rows open the group on click; a null name marks the row that leads back to the
        // parent and is shown as "..".
        Row.Builder b = new Row.Builder().setBrowsable(true)
                .setTitle(item.name != null ? item.name : "..")
                .setImage(new CarIcon.Builder(groupIcon).build(), Row.IMAGE_TYPE_ICON)
                .setOnClickListener(new ItemClickListener(this, item, 0));

        // The cast assumes any item with a name that reaches here is a Group; places are built
        // separately in buildItemList.
        if (item.name != null)
            b.addText(((SearchableDraggableItem.Group) item).children.size() + " " + getCarContext().getString(R.string.shortcuts_group));

        return b.build();
    }

    /**
     * Builds currentItems from the given items, capped at the host's list content limit, with the
     * back row counting against that limit.
     */
    public final void buildItemList(ArrayList<SearchableDraggableItem> items)
    {
        int count = 0;
        ItemList.Builder b = new ItemList.Builder();

        // outside the root group the first row leads back to the parent group
        if (currentGroup != rootGroup)
        {
            b.addItem(createRow(currentGroup.parent));
            count++;
        }
        
        for (SearchableDraggableItem item : items)
        {
            // The limit is queried on every pass; once reached, the remaining items are silently
            // dropped.
            if (count >= getCarContext().getCarService(ConstraintManager.class).getContentLimit(ConstraintManager.CONTENT_LIMIT_TYPE_LIST))
                break;

            if (item.type == SearchableDraggableItem.Type.Place)
            {
                SearchableDraggableItem.FavouritePlace p = (SearchableDraggableItem.FavouritePlace)item;

                b.addItem(new Row.Builder()
                        .setTitle(item.name)
                        .setImage(new CarIcon.Builder(placeIcon).build(), Row.IMAGE_TYPE_ICON)
                        .setOnClickListener(new ItemClickListener(this, item, 1))
                        .setMetadata(new Metadata.Builder().setPlace(new Place.Builder(CarLocation.create(p.latitude / 3600000.0, p.longitude / 3600000.0)).build()).build())
                        .build());
            }
            else
                b.addItem(createRow(item));
            count++;
        }
        currentItems = b.build();
    }

    public SearchableDraggableItem.Group currentGroup;

    public final void postInvalidate()
    {
        // Posting to the main looper defers the refresh instead of invalidating from inside the
        // current callback.
        Handler h = new Handler(getCarContext().getMainLooper());
        h.post(new DelayedStartTask(this, 12));

    }

    @NonNull
    @Override
    public Template onGetTemplate()
    {
        SearchTemplate.SearchCallback c = new SearchTemplate.SearchCallback()
        {
            @Override
            public void onSearchTextChanged(@NonNull String searchText)
            {
                ItemList.Builder b = new ItemList.Builder();

                // Blank or whitespace-only text restores the default list without filtering and
                // clears searchQuery and previousResults.
                if (searchText.trim().isEmpty())
                {
                    searchQuery = null;
                    previousResults = null;
                    currentItems = defaultItems;
                    postInvalidate();
                    return;
                }

                ArrayList<SearchableDraggableItem> results = new ArrayList<>();

                ArrayList<SearchableDraggableItem>current = allFavourites;
                // Narrowing to previous results is valid only when the new text extends the old
                // one, since every word of the old query still has to match.
                if (searchQuery == null || previousResults == null ||           // if we don't have previous results, search within all favourites
                        searchText.length() <= searchQuery.length() ||          // if the text has been deleted, search within all favourites
                        !searchText.contains(searchQuery))                      // if the text does not contain previous search, search within all favourites
                {
                    current = allFavourites;
                }
                else
                {
                    current = previousResults;
                }

                // let's find all favourites that contain search term in their names. This approach does not care
                // about word order or if word is at the beginning.
                // We try to optimize the process by searching only within previous results, if we can.
                filterItems(StringComparator.normalize(searchText), current, results);

                buildItemList(results);
                // Saving the raw text here is what lets the next keystroke search only within
                // these results.
                searchQuery = searchText;

                previousResults = results;
                postInvalidate();
            }
        };

        SearchTemplate.Builder b = new SearchTemplate.Builder(c).setHeaderAction(Action.BACK)
                .setShowKeyboardByDefault(false)
                .setSearchHint(getCarContext().getString(R.string.add_favourite_prompt));

        // Restores the last query when the template is rebuilt, so the search box and shown list
        // stay in step.
        if (searchQuery != null)
            b.setInitialSearchText(searchQuery);

        b.setLoading(false);
        b.setItemList(currentItems);

        return b.build();
    }
}
