package com.altevo.navigator.myplaces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.altevo.navigator.NavigatorApplication;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * My places, favourites tab: the tree is kept in <data>/favourites.xml by FavouritesManager.
 */
@RunWith(RobolectricTestRunner.class)
public class FavouritesJobTest {

    private NavigatorApplication app;
    private File xml;

    @Before
    public void setUp() {
        app = (NavigatorApplication) RuntimeEnvironment.getApplication();
        File dataDir = app.getInstallation().getDataDir();
        dataDir.mkdirs();
        xml = new File(dataDir, "favourites.xml");
        xml.delete();
    }

    @Test
    public void placeAddedInAFolderAndRenamedIsInFavouritesXml() throws Exception {
        FavouritesManager favourites = new FavouritesManager(app);
        favourites.load();
        SearchableDraggableItem.Group trips = new SearchableDraggableItem.Group(favourites.getRootGroup());
        trips.name = "Trips";
        favourites.getRootGroup().children.add(trips);
        SearchableDraggableItem.FavouritePlace place = new SearchableDraggableItem.FavouritePlace(trips);
        place.name = "Home";
        place.latitude = 181800000;   // 50.5 degrees in milliseconds of arc
        place.longitude = 51840000;   // 14.4 degrees
        trips.children.add(place);
        assertTrue(favourites.save());

        place.name = "Cottage";
        assertTrue(favourites.save());

        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(xml);
        Element group = (Element) doc.getElementsByTagName("group").item(0);
        Element item = (Element) group.getElementsByTagName("item").item(0);
        assertEquals("Trips", group.getAttribute("name"));
        assertEquals("Cottage", item.getAttribute("name"));
        assertEquals("181800000", item.getAttribute("lat"));
        assertEquals("51840000", item.getAttribute("lon"));

        FavouritesManager again = new FavouritesManager(app);
        again.load();
        SearchableDraggableItem.Group readGroup = (SearchableDraggableItem.Group) again.getRootGroup().children.get(0);
        SearchableDraggableItem.FavouritePlace readPlace = (SearchableDraggableItem.FavouritePlace) readGroup.children.get(0);
        assertEquals("Cottage", readPlace.name);
        assertEquals(181800000, readPlace.latitude);
        assertEquals(51840000, readPlace.longitude);
        assertEquals(readGroup, readPlace.parent);
    }

    @Test
    public void firstLoadWritesAnEmptyFavouritesFile() {
        FavouritesManager favourites = new FavouritesManager(app);
        favourites.load();
        assertTrue(xml.exists());
        assertTrue(favourites.getRootGroup().children.isEmpty());
    }

    @Test
    public void damagedEntryIsSkippedAndTheEntriesAroundItAreKept() throws IOException {
        try (FileWriter w = new FileWriter(xml)) {
            w.write("<favourites version=\"1\"><item name=\"Home\" lat=\"1\" lon=\"2\"/>"
                    + "<item name=\"Broken\" lat=\"north\" lon=\"2\"/><item name=\"Work\" lat=\"3\" lon=\"4\"/></favourites>");
        }
        FavouritesManager favourites = new FavouritesManager(app);
        favourites.load();
        assertEquals(2, favourites.getRootGroup().children.size());
        assertEquals("Home", ((SearchableDraggableItem) favourites.getRootGroup().children.get(0)).name);
        assertEquals("Work", ((SearchableDraggableItem) favourites.getRootGroup().children.get(1)).name);
    }
}
