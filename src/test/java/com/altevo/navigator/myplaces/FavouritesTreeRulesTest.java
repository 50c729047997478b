package com.altevo.navigator.myplaces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The folder tree rules of the My places lists (SearchableDraggableAdapter).
 */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTreeRulesTest {

    private static SearchableDraggableItem.Group folder(SearchableDraggableItem.Group parent, String name) {
        SearchableDraggableItem.Group g = new SearchableDraggableItem.Group(parent);
        g.name = name;
        parent.children.add(g);
        return g;
    }

    private static SearchableDraggableItem.FavouritePlace place(SearchableDraggableItem.Group parent, String name) {
        SearchableDraggableItem.FavouritePlace p = new SearchableDraggableItem.FavouritePlace(parent);
        p.name = name;
        parent.children.add(p);
        return p;
    }

    @Test
    public void aNameUsedInAnyFolderIsADuplicateAndTheDefaultNameIsNumbered() {
        Context context = RuntimeEnvironment.getApplication();
        SearchableDraggableItem.Group root = new SearchableDraggableItem.Group(null);
        SearchableDraggableItem.Group trips = folder(root, "Trips");
        place(trips, context.getString(com.altevo.navigator.R.string.default_place_name));

        assertTrue(SearchableDraggableAdapter.containsName("Trips", root));
        assertTrue(SearchableDraggableAdapter.containsName(context.getString(com.altevo.navigator.R.string.default_place_name), root));
        assertFalse(SearchableDraggableAdapter.containsName("Work", root));
        assertEquals(context.getString(com.altevo.navigator.R.string.default_place_name) + " 1",
                SearchableDraggableAdapter.defaultGroupName(SearchableDraggableItem.Type.Place, root, context));
    }

    @Test
    public void filterFindsEveryWordIgnoringCaseAndAccentsInsideFolders() {
        SearchableDraggableItem.Group root = new SearchableDraggableItem.Group(null);
        SearchableDraggableItem.Group trips = folder(root, "Trips");
        SearchableDraggableItem.FavouritePlace castle = place(trips, "Hrad Žilina");
        place(root, "Home");

        ArrayList<SearchableDraggableItem> found = new ArrayList<>();
        SearchableDraggableAdapter.filterItems("zilina hrad", root.children, found);
        assertEquals(1, found.size());
        assertSame(castle, found.get(0));
    }

    @Test
    public void selectedPlacesMoveIntoTheFolderTheyAreDroppedOn() {
        SearchableDraggableItem.Group root = new SearchableDraggableItem.Group(null);
        SearchableDraggableItem.Group trips = folder(root, "Trips");
        SearchableDraggableItem.FavouritePlace home = place(root, "Home");
        SearchableDraggableItem.FavouritePlace work = place(root, "Work");

        FavouritesRecyclerAdapter adapter = new FavouritesRecyclerAdapter();
        adapter.rootGroup = root;
        adapter.currentGroup = root;
        adapter.items = root.children;
        adapter.selectedItems.add(home);
        adapter.selectedItems.add(work);
        adapter.moveSelectedInto(0);

        assertEquals(1, root.children.size());
        assertEquals(2, trips.children.size());
        assertSame(trips, home.parent);
        assertTrue(adapter.selectedItems.isEmpty());
    }
}
