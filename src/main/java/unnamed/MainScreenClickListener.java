package unnamed;

import androidx.car.app.CarContext;
import androidx.car.app.ScreenManager;
import androidx.car.app.model.OnClickListener;
import androidx.core.graphics.drawable.IconCompat;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.RtgNav;
import com.altevo.navigator.auto.FavouriteScreen;
import com.altevo.navigator.auto.MainScreen;
import com.altevo.navigator.auto.NavigatorSession;
import com.altevo.navigator.auto.WaypointScreen;
import com.altevo.navigator.myplaces.FavouritesManager;
import com.altevo.navigator.myplaces.SearchableDraggableItem;

/**
 * Listeners for tapping pictures / texts in the main screen view that invoke some action
 */
public final class MainScreenClickListener implements OnClickListener
{
	public final int kind;
	public final MainScreen screen;

	public MainScreenClickListener(final MainScreen screen, final int kind) {
		this.kind = kind;
		this.screen = screen;
	}

	@Override
	public final void onClick()
	{
		// Kinds 0 to 4 map to fixed actions; any other kind opens the settings.
		switch(this.kind)
		{
			case 0: // Open in fullscreen.
			{
				this.screen.session.execute("ACTION_OPEN_IN_FULLSCREEN");
				break;
			}
			case 1: // Search.
			{
				this.screen.session.execute("ACTION_SEARCH");
				break;
			}
			case 2: // Destination.
			{
				// The destination is set as point index 1 between the calculate action and the
				// route calculation, so this order must be kept.
				this.screen.session.execute("ACTION_CALCULATE");
				RtgNav.getInstance().setPoint(1, RtgNav.getInstance().destination().x, RtgNav.getInstance().destinationName(), false, RtgNav.getInstance().destination().y, -1);
				this.screen.session.execute("ACTION_CALCULATE_ROUTES");
				break;
			}
			case 3: // Favorites.
			{
				final ScreenManager screenManager = this.screen.getScreenManager();
				final CarContext carContext = this.screen.getCarContext();
				final NavigatorSession session = this.screen.session;
				// The screen's fields are filled in by hand here before it is pushed.
				final FavouriteScreen favouriteScreen = new FavouriteScreen(carContext);
				SearchableDraggableItem.Group group = null;
				favouriteScreen.searchQuery = null;
				final NavigatorApplication application = NavigatorApplication.instance;
				favouriteScreen.groupIcon = IconCompat.createWithResource(favouriteScreen.getCarContext(), 2131231376);
				favouriteScreen.placeIcon = IconCompat.createWithResource(favouriteScreen.getCarContext(), 2131231141);
				favouriteScreen.session = session;
				final FavouritesManager manager = application.favoritesManager;
				// With no favourites manager there is no group to read children from, so the
				// favourites screen is not opened.
				if (manager != null) {
					group = manager.getRootGroup();
				} else {
					break;
				}
				favouriteScreen.rootGroup = group;
				favouriteScreen.currentGroup = group;
				favouriteScreen.buildItemList(favouriteScreen.allFavourites = group.children);
				// The list just built is kept as the one shown while the search text is empty.
				favouriteScreen.defaultItems = favouriteScreen.currentItems;
				screenManager.push(favouriteScreen);
				break;
			}
			case 4: // Way points.
			{
				this.screen.getScreenManager().push(new WaypointScreen(this.screen.getCarContext()));
				break;
			}
			default: // Settings.
			{
				this.screen.session.execute("ACTION_SETTINGS");
				break;
			}
		}
	}
}
