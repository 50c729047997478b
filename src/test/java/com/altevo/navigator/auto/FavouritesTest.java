package com.altevo.navigator.auto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import androidx.car.app.OnDoneCallback;
import androidx.car.app.model.ItemList;
import androidx.car.app.model.Row;
import androidx.car.app.model.SearchTemplate;
import androidx.car.app.navigation.model.PlaceListNavigationTemplate;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.RtgNav;
import com.altevo.navigator.myplaces.SearchableDraggableItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J20: the main screen's shortcuts list the saved places; a tapped place becomes the destination of a route preview. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {
    private static final OnDoneCallback DONE = new OnDoneCallback() {};

    @Test
    public void tappedShortcutOpensRoutePreviewToIt() {
        CarHost host = new CarHost();
        SearchableDraggableItem.Group root = NavigatorApplication.getInstance().favoritesManager.getRootGroup();
        SearchableDraggableItem.FavouritePlace home = new SearchableDraggableItem.FavouritePlace(root);
        home.name = "Home";
        home.latitude = 180288000;
        home.longitude = 51912000;
        root.children.add(home);

        // the main screen on the host's car context
        MainScreen main = new MainScreen(host.carContext, host.session);
        host.screens().push(main);
        ((Row) ((PlaceListNavigationTemplate) main.onGetTemplate()).getItemList().getItems().get(0)).getOnClickDelegate().sendClick(DONE);
        FavouriteScreen favourites = (FavouriteScreen) host.screens().getTop();
        ItemList rows = ((SearchTemplate) favourites.onGetTemplate()).getItemList();
        Row place = (Row) rows.getItems().get(rows.getItems().size() - 1);
        assertEquals("Home", place.getTitle().toString());
        assertEquals(50.08, place.getMetadata().getPlace().getLocation().getLatitude(), 1e-6);

        place.getOnClickDelegate().sendClick(DONE);
        CarHost.idle();
        assertEquals("Home", RtgNav.getInstance().destinationName());
        assertSame(host.session.routePreviewScreen, host.screens().getTop());
    }

    @Test
    public void searchFindsAShortcutTypedWithCapitals() {
        CarHost host = new CarHost();
        SearchableDraggableItem.Group root = NavigatorApplication.getInstance().favoritesManager.getRootGroup();
        SearchableDraggableItem.FavouritePlace home = new SearchableDraggableItem.FavouritePlace(root);
        home.name = "Home";
        root.children.add(home);

        MainScreen main = new MainScreen(host.carContext, host.session);
        host.screens().push(main);
        ((Row) ((PlaceListNavigationTemplate) main.onGetTemplate()).getItemList().getItems().get(0)).getOnClickDelegate().sendClick(DONE);
        FavouriteScreen favourites = (FavouriteScreen) host.screens().getTop();
        ((SearchTemplate) favourites.onGetTemplate()).getSearchCallbackDelegate().sendSearchTextChanged("Home", DONE);
        CarHost.idle();
        ItemList rows = ((SearchTemplate) favourites.onGetTemplate()).getItemList();
        assertEquals(1, rows.getItems().size());
        assertEquals("Home", ((Row) rows.getItems().get(0)).getTitle().toString());
    }
}
