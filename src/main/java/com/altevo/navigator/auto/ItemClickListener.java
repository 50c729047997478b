package com.altevo.navigator.auto;

import androidx.car.app.model.OnClickListener;

import com.altevo.navigator.auto.support.NavigationService;
import com.altevo.navigator.myplaces.SearchableDraggableItem;

/**
 * Taps on the rows of the FavouriteScreen: kind 0 opens a group (or the parent group of the ".."
 * row), kind 1 calculates a route to a favourite place.
 */
public final class ItemClickListener implements OnClickListener
{
    public final FavouriteScreen screen;
    public final SearchableDraggableItem item;
    public final int kind;

    public ItemClickListener(FavouriteScreen screen, SearchableDraggableItem item, int kind)
    {
        this.screen = screen;
        this.item = item;
        this.kind = kind;
    }

    @Override
    public void onClick()
    {
        if (kind == 0)
        {
            SearchableDraggableItem.Group group = (SearchableDraggableItem.Group) item;
            screen.currentGroup = group;
            screen.searchQuery = null;
            screen.previousResults = null;
            screen.buildItemList(screen.allFavourites = group.children);
            screen.defaultItems = screen.currentItems;
            screen.postInvalidate();
            return;
        }
        SearchableDraggableItem.FavouritePlace place = (SearchableDraggableItem.FavouritePlace) item;
        NavigationService navigationService = screen.session.navigationService;
        if (navigationService != null)
            navigationService.setNavigationDestination(place.latitude, place.longitude, place.name);
        screen.session.execute("ACTION_CALCULATE");
    }
}
