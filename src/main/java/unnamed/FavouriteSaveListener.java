/*
 * Reacts to dialog results for one favourites entry. onTextEntered stores the typed name and posts
 * UI work to the fragment's activity, and resume deletes the entry; the other callbacks do
 * nothing.
 */
package unnamed;

import com.altevo.navigator.myplaces.FavouritesFragment;

public final class FavouriteSaveListener implements DispatchInterfaceD, PlaybackControl {
    public final ErrorHandlerHolder fragmentHolder;
    public final BaseEntry favouriteItem;

    public FavouriteSaveListener(ErrorHandlerHolder fragmentHolder, BaseEntry favouriteItem) {
        this.fragmentHolder = fragmentHolder;
        this.favouriteItem = favouriteItem;
    }

    @Override
    public void onTextEntered(String name) {
        favouriteItem.name = name;

        // The name is changed even if posting fails; a detached fragment has no activity, and the
        // resulting exception is printed rather than passed on.
        try {
            ((FavouritesFragment) fragmentHolder.target).getActivity().runOnUiThread(new UiRunnable(this, (byte) 14));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void pause() {

    }

    /**
     * Yes to the delete question: removes the entry from its folder and from the shown list, then
     * refreshes the adapter rows and the empty view.
     */
    @Override
    public void resume() {
        FavouritesFragment fragment = (FavouritesFragment) fragmentHolder.target;
        favouriteItem.parent.children.remove(favouriteItem);
        fragment.adapter.items.remove(favouriteItem);
        fragment.adapter.notifyDataSetChanged();
        fragment.updateEmptyView();
    }

    public void stop() {

    }

    @Override
    public void onCancel() {

    }

    @Override
    public void setMuted(boolean muted) {

    }
}
