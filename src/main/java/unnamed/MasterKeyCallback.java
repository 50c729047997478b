/*
 * Serves as a PlaybackControl and a ResultListener4 for the master-key flow, and also switches the
 * MENU, MAP and SELECT fragments of a MapActivity by tag. As a listener it stores the received key
 * and token in preferences, logs errors and posts UI tasks through runOnUiThread. pause and resume
 * do what the mode byte selects. The fallback mode 3 instance that resume creates routes a later
 * pause into the cancel path that clears the master key. The screen helpers return early or empty
 * when activity is null; the listener and playback methods dereference it directly.
 */
package unnamed;

import android.content.Intent;

import com.altevo.navigator.R;
import com.altevo.navigator.map.MapActivity;
import com.altevo.navigator.map.MapDataSelectionFragment;
import com.altevo.navigator.map.MapFragment;
import com.altevo.navigator.map.MenuFragment;

public final class MasterKeyCallback implements PlaybackControl, ResultListener4
{
	/**
	 * Stays null when the no-argument constructor is used.
	 */
	public MapActivity activity;
	// selects what pause() and resume() do
	public final byte mode;


	public MasterKeyCallback(MapActivity activity, byte mode)
	{
		this.mode = mode;
		this.activity = activity;
	}


	public void showLoading()
	{
		if (activity != null)
			activity.runOnUiThread(new TaskDispatcher(this, (byte) 23));
	}

	@Override
	public void onException(Exception exception) {
		FileLogger.LOGGER.dump("MasterKey::onWriteKey(exception: "+exception.getMessage()+")");

		// After an exception, posts ActionTask mode 2 and resumes app initialization from
		// pendingInitState.
		activity.runOnUiThread(new ActionTask((byte) 2, activity, true));
		activity.getNavigatorApp().continueInit(activity.getNavigatorApp().pendingInitState);
	}


	@Override
	public boolean onMessage(String key, String jwt)
	{
		// Each value is written in its own editor and saved asynchronously by apply. A null value
		// removes that preference.
		activity.getNavigatorApp().prefs.edit().putString(activity.getNavigatorApp().getString(R.string.cfg_app_master_key_activation_key), key).apply();
		activity.getNavigatorApp().prefs.edit().putString(activity.getNavigatorApp().getString(R.string.cfg_app_master_key_activation_jkey), jwt).apply();
		// the key itself is not written to the log
		if ( key != null )
			FileLogger.LOGGER.dump("MasterKey::onWriteKey(key: ***)");
		else
			FileLogger.LOGGER.dump("MasterKey::onWriteKey(key:  null )");

		return true;
	}	// onmessage()


	@Override
	public void onReady(boolean success)
	{
		activity.runOnUiThread(new ActionTask((byte) 2, activity, true));
	}	// onready()

	public androidx.fragment.app.Fragment findFragment(String tag)
	{
		if (activity == null) return null;
		return activity.getSupportFragmentManager().findFragmentByTag(tag);
	}


	/**
	 * Returns true whenever the tagged fragment exists, even if the commit throws. Returns false
	 * when activity is null or no fragment has that tag. The fade applies only to enter and exit,
	 * not to back-stack pops.
	 */
	public boolean showFragment(String tag, boolean animate)
	{
		if (activity != null)
		{
			androidx.fragment.app.FragmentManager fm = activity.getSupportFragmentManager();
			androidx.fragment.app.FragmentTransaction ft = fm.beginTransaction();

			androidx.fragment.app.Fragment f = fm.findFragmentByTag(tag);
			if (f != null)
			{
				// fade animation
				if (animate)
				{
					ft.setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out, 0, 0);
				}
				try
				{
					ft.show(f);
					ft.commit();
				}
				catch (IllegalStateException e)
				{
					e.printStackTrace();
				}
				return true;
			}
		}
		return false;
	}

	/**
	 * Checks MENU, then MAP, then SELECT and returns the first one that is visible, or "" if none
	 * is.
	 */
	public String currentScreenName()
	{
		if (activity == null) return "";
		androidx.fragment.app.FragmentManager fm = activity.getSupportFragmentManager();
		androidx.fragment.app.Fragment frag = fm.findFragmentByTag("MENU");
		if ((frag != null) && frag.isVisible()) return "MENU";

		frag = fm.findFragmentByTag("MAP");
		if ((frag != null) && frag.isVisible()) return "MAP";

		frag = fm.findFragmentByTag("SELECT");
		if ((frag != null) && frag.isVisible()) return "SELECT";

		return "";
	}
	/**
	 * Any name other than "MENU", "SELECT" or "" is treated as MAP. MENU and MAP replace each
	 * other when the other one is visible, reusing an existing fragment. Otherwise the target is
	 * added if absent or shown, and the other fragments are left as they are.
	 */
	public void showScreen(String screenName)
	{
		if (activity == null) return;
		if (screenName.equals("")) { Logger2.log("MapFragmentsManager.showScreen NO_FRAGMENT"); return; }

		androidx.fragment.app.FragmentManager fm = activity.getSupportFragmentManager();
		androidx.fragment.app.FragmentTransaction ft = fm.beginTransaction();

		boolean showMenu = screenName.equals("MENU");
		boolean showSelect = screenName.equals("SELECT");

		// Only opening the menu gets the open transition.
		if (showMenu) ft.setTransition(androidx.fragment.app.FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

		MenuFragment menuFragment = (MenuFragment)fm.findFragmentByTag("MENU");
		MapFragment mapFragment = (MapFragment)fm.findFragmentByTag("MAP");
		MapDataSelectionFragment selectFragment = (MapDataSelectionFragment)fm.findFragmentByTag("SELECT");

		if (showMenu)
		{
			if ((mapFragment != null) && mapFragment.isVisible())
			{
				mapFragment.setImmersive(false, false);
				ft.replace(R.id.root, (menuFragment == null) ? new MenuFragment() : menuFragment, "MENU");
				ft.disallowAddToBackStack();
			}
			else
			{
				if (menuFragment == null)
					ft.add(R.id.root, new MenuFragment(), "MENU");
				else
					ft.show(menuFragment);
			}
		}
		else if (showSelect)
		{
			if (selectFragment == null)
				ft.add(R.id.root, new MapDataSelectionFragment(), "SELECT");
			else
				ft.show(selectFragment);

		}
		else
		{
			if ((menuFragment != null) && menuFragment.isVisible())
			{
				ft.replace(R.id.root, (mapFragment == null) ? new MapFragment() : mapFragment, "MAP");
				ft.disallowAddToBackStack();
			}
			else
			{
				if (mapFragment != null)
					ft.show(mapFragment);
				else
				{
					// With no map fragment and no visible menu, the transaction is committed
					// on the UI thread and skips the commit below.
					ft.add(R.id.root, new MapFragment(), "MAP");
					activity.runOnUiThread(ft::commit);
					return;
				}
			}
		}

		try
		{
			// A saved state allows only a commit that may be lost. An IllegalStateException from
			// either path is printed and ignored.
			if (!fm.isStateSaved())
			{
				ft.commit();
				// Runs the committed transaction at once so the screen is switched when this
				// returns.
				fm.executePendingTransactions();
			}
			else
				ft.commitAllowingStateLoss();
		}
		catch (IllegalStateException e)
		{
			e.printStackTrace();
		}
	}	// showscreen()


	@Override
	public void onStart()
	{
	}	// onstart()


	@Override
	public void onError(int error)
	{
		FileLogger.LOGGER.dump("MasterKey::onWriteKey(error: "+error+")");
		// Hands the error code to a DeferredTask in mode 2 on the UI thread.
		activity.runOnUiThread(new DeferredTask(this, error, (byte) 2));
	}	// onerror()



	// **********************************************************************
	// * PLAYBACK CONTROL                                                   *
	// **********************************************************************

	@Override
	public void pause()
	{
		// Modes 0 and 1 stop initialization and shut the app down. Mode 2 does nothing. Any other
		// mode, including 3 and the default 5, logs a cancel, continues init at MASTER_KEY_FOUND
		// and clears the stored master key.
		switch (mode)
		{
			case (byte) 0:
				activity.getNavigatorApp().interruptInitThread();
				activity.getNavigatorApp().shutdown(true);
				break;

			case (byte) 1:
				activity.getNavigatorApp().interruptInitThread();
				activity.getNavigatorApp().shutdown(true);
				break;

			case (byte) 2:
				break;

			default:
				FileLogger.LOGGER.dump("MasterKey::canceled");
				activity.getNavigatorApp().continueInit(StartupStage.MASTER_KEY_FOUND);
				activity.getNavigatorApp().getAppDataStore().clearMasterKey(activity);
				break;
		}
	}

	@Override
	public void resume()
	{
		// Mode 0 opens the map manager's DOWNLOAD action, mode 1 shows dialog 41 and mode 2 opens
		// the system location settings. Any other mode starts a synchronous license check whose
		// callback is a new instance in mode 3.
		switch (mode)
		{
			case (byte) 0:
				activity.startMapManagerAction( "DOWNLOAD", activity.getString(R.string.extra_downloader_nodata) );
				break;

			case (byte) 1:
				activity.showDialog(41);
				break;

			case (byte) 2:
				activity.startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
				break;

			default:
				activity.getNavigatorApp().checkLicenseSync(new MasterKeyCallback(activity, (byte) 3));
				break;
		}	// switch
	}

	@Override
	public void setMuted(boolean muted)
	{
	}

	/**
	 * Leaves activity null and selects mode 5, which takes the default branch in pause and resume.
	 */
	public MasterKeyCallback()
	{
		this.mode = (byte) 5;
	}
}
