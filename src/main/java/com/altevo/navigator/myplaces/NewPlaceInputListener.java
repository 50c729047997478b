/*
 * Creates a favourite place at the stored coordinates from a name typed into an input dialog. A
 * name already used by an adapter item leads to a yes/no question handled by
 * DuplicatePlaceListener. Otherwise the place is added to the folder currently shown and the
 * favourites are saved. In that branch the list is then refreshed and scrolled to its last row.
 */
package com.altevo.navigator.myplaces;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;
import com.altevo.navigator.utils.CommonDlgs;

import java.util.ArrayList;

class NewPlaceInputListener implements CommonDlgs.onInputButton {
    public final FavouritesFragment fragment;
    /**
     * Copied unchanged into the new place's latitude and longitude fields.
     */
    public final int latitudeE6;
    public final int longitudeE6;
    public final int altitude;

    public NewPlaceInputListener(FavouritesFragment fragment, int latitudeE6, int longitudeE6, int altitude) {
        this.fragment = fragment;
        this.latitudeE6 = latitudeE6;
        this.longitudeE6 = longitudeE6;
        this.altitude = altitude;
    }

    @Override public void onNeutral() { }
    @Override public void onCancel() { }

    @Override
    public void onInput(String input)
    {
        boolean existFavorite = false;
        ArrayList<SearchableDraggableItem> items = fragment.adapter.items;
        for (SearchableDraggableItem item : items) {
            // Names are compared exactly and case-sensitively, as in NewGroupInputListener.
            if (item.name.equals(input)) {
                existFavorite = true;
                break;
            }
        }
        if (existFavorite) {
            CommonDlgs.onQuestionButton confirmListener = new DuplicatePlaceListener(this);
            CommonDlgs.buildYesNoDialogText(fragment.getContext(), input, fragment.getString(R.string.duplicate_in_favorites), confirmListener).show();
        } else {
            SearchableDraggableItem.Group group = fragment.adapter.currentGroup;
            // The int altitude is widened to double for the place's altitude field.
            double altitude = this.altitude;
            NavigatorApplication application = NavigatorApplication.instance;
            // Without the application instance or its favoritesManager, nothing is added or saved,
            // but the view below is still refreshed.
            if (application != null && application.favoritesManager != null) {
                SearchableDraggableItem.FavouritePlace item = new SearchableDraggableItem.FavouritePlace(group);
                item.latitude = this.latitudeE6;
                item.longitude = this.longitudeE6;
                item.name = input;
                item.altitude = altitude;
                // The place goes into currentGroup, unlike new folders, which go into the root
                // group; save runs straight after so the addition is stored.
                group.children.add(item);
                application.favoritesManager.save();
            }
            fragment.updateEmptyView();
            fragment.refreshAdapter();
            fragment.recyclerView.scrollToPosition(fragment.adapter.getItemCount() - 1);
        }
    }
}
