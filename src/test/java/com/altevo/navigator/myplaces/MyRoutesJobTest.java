package com.altevo.navigator.myplaces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.altevo.navigator.LibraryHelper;
import com.altevo.navigator.RtgNav;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.TabInfo;

/**
 * My places, routes tab: the engine's routing-point sets form the folder tree ("!#FOLDER id name",
 * "!#IN id name"), and moving a route into a folder renames its set.
 */
@RunWith(RobolectricTestRunner.class)
public class MyRoutesJobTest {

    private static SearchableDraggableItem named(List<?> items, String name) {
        for (Object o : items)
            if (((SearchableDraggableItem) o).name.equals(name))
                return (SearchableDraggableItem) o;
        throw new AssertionError(name + " not in the list");
    }

    @Test
    public void savedSetsFormFoldersAndAMovedRouteIsRenamedIntoItsFolder() {
        LibraryHelper.loadLibrary();
        RtgNav rtg = RtgNav.getInstance();
        for (String set : rtg.allRoutingPointsSets())
            rtg.deleteRoutingPointsSet(set);
        rtg.saveRoutingPoints("Trip");
        rtg.saveRoutingPoints("!#FOLDER 1 Holidays");
        rtg.saveRoutingPoints("!#IN 1 Alps");

        MyRoutesRecyclerAdapter adapter = new MyRoutesRecyclerAdapter(RuntimeEnvironment.getApplication(), null);
        SearchableDraggableItem.Group holidays = (SearchableDraggableItem.Group) named(adapter.items, "Holidays");
        assertEquals(Integer.valueOf(1), holidays.folderId);
        assertEquals("!#IN 1 Alps", ((SearchableDraggableItem) named(holidays.children, "Alps")).fullName);
        assertEquals(2, adapter.getItemCount());

        adapter.selectedItems.add(named(adapter.items, "Trip"));
        adapter.renumberItems(adapter.items.indexOf(holidays));
        List<String> sets = Arrays.asList(rtg.allRoutingPointsSets());
        assertTrue(sets.contains("!#IN 1 Trip"));
        assertTrue(!sets.contains("Trip"));

        MyRoutesRecyclerAdapter reread = new MyRoutesRecyclerAdapter(RuntimeEnvironment.getApplication(), null);
        assertEquals(1, reread.getItemCount());
        assertEquals(2, ((SearchableDraggableItem.Group) named(reread.items, "Holidays")).children.size());
    }

    @Test
    public void deletingAFolderRemovesItsRoutesAndKeepsTheRootRoutes() {
        LibraryHelper.loadLibrary();
        RtgNav rtg = RtgNav.getInstance();
        for (String set : rtg.allRoutingPointsSets())
            rtg.deleteRoutingPointsSet(set);
        rtg.saveRoutingPoints("Car");
        rtg.saveRoutingPoints("Tour 1 Alps");
        rtg.saveRoutingPoints("!#FOLDER 1 Holidays");
        rtg.saveRoutingPoints("!#IN 1 Alps");

        MyRoutesRecyclerAdapter.removeFolderContents(1);

        List<String> sets = Arrays.asList(rtg.allRoutingPointsSets());
        assertTrue(sets.contains("Car"));
        assertTrue(sets.contains("Tour 1 Alps"));
        assertTrue(!sets.contains("!#IN 1 Alps"));
    }

    @Test
    public void renamingARouteNamedLikeItsFolderIdKeepsItInTheFolder() {
        LibraryHelper.loadLibrary();
        RtgNav rtg = RtgNav.getInstance();
        for (String set : rtg.allRoutingPointsSets())
            rtg.deleteRoutingPointsSet(set);
        rtg.saveRoutingPoints("!#FOLDER 1 Holidays");
        rtg.saveRoutingPoints("!#IN 1 1");

        MyRoutesFragment routes = new MyRoutesFragment();
        routes.adapter = new MyRoutesRecyclerAdapter(RuntimeEnvironment.getApplication(), null);
        TabInfo rename = new TabInfo();
        rename.owner = routes;
        rename.entry = named(((SearchableDraggableItem.Group) named(routes.adapter.items, "Holidays")).children, "1");
        rename.onTextEntered("Alps");

        List<String> sets = Arrays.asList(rtg.allRoutingPointsSets());
        assertTrue(sets.contains("!#IN 1 Alps"));
    }
}
