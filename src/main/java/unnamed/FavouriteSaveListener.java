package unnamed;

import com.altevo.navigator.myplaces.FavouritesFragment;

public final class FavouriteSaveListener implements DispatchInterfaceD, PlaybackControl {
    public final ErrorHandlerHolder fragmentHolder;
    public final BaseEntry favouriteItem;

    public FavouriteSaveListener(ErrorHandlerHolder fragmentHolder, BaseEntry favouriteItem) {
        this.fragmentHolder = fragmentHolder;
        this.favouriteItem = favouriteItem;
    }

    /**
     * Any exception, including from the cast or a null activity, is printed and the rename still
     * stands.
     */
    @Override
    public void onTextEntered(String name) {
        favouriteItem.name = name;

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
     * Refreshes the adapter rows for the renamed entry first, then the empty view.
     */
    @Override
    public void resume() {
        FavouritesFragment fragment = (FavouritesFragment) fragmentHolder.target;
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
