/*
 * Shows a strip of eight action buttons that slides up over the map, with its actions stored by
 * name in shared preferences, one set for plain map use and another for navigation. rebuildButtons
 * builds the catalogue of actions for the current mode and resolves the eight stored names against
 * it. It then lays the buttons out in two rows in portrait or one row otherwise, keeping the
 * parallel items and buttons lists in step. onTouch maps a button's tag back into those lists and,
 * on release, runs the action chosen by the item's numeric id, then calls hide. rebuildButtons
 * must run before any touch, because the tags only index the lists that it fills.
 */
package com.altevo.navigator.map;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.altevo.navigator.R;
import com.altevo.navigator.RtgNav;
import com.altevo.navigator.routeinfo.ItineraryData;
import com.altevo.navigator.search.NearestResults;
import com.altevo.navigator.search.Search;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import unnamed.TypedRunnable;
import unnamed.ThreadTask;
import unnamed.DialogUtils;
import unnamed.FileLogger;
import com.altevo.navigator.utils.IntentParser;
import unnamed.ItemType;
import unnamed.DispatchAdapter;
import unnamed.NavModeManager;
import unnamed.NightModeHelper;
import unnamed.OnAboutToDisplayListener;
import unnamed.OnHideListener;
import unnamed.OnItemClickListener;
import com.altevo.navigator.myplaces.FavouritesManager;
import com.altevo.navigator.myplaces.SearchableDraggableAdapter;
import com.altevo.navigator.myplaces.SearchableDraggableItem;
import unnamed.TaggedHolder;
import com.altevo.navigator.navigation.NavigationStatus;
import unnamed.RouteTask;
import unnamed.TaskDispatcher;
import unnamed.ToolbarButtonState;
import unnamed.ToolbarRunnable;

/**
 * Starts GONE and acts as touch listener for every button it creates, so all button presses reach
 * onTouch here; it also listens to its own show and hide animations.
 */
public class MapToolbar extends LinearLayout implements View.OnTouchListener, Animation.AnimationListener {
    public static final int ZERO = 0;
	// the list holding the buttons
	public ArrayList buttons = null;
	// the list of items
	public Vector items = null;
	/**
	 * Screen point that onTouch converts with screenToMap to the map coordinates passed to the
	 * coordinate-based actions.
	 */
	public int lastX = ZERO;
	public int lastY = ZERO;
	// the selected item button
	public int selectedIndex = -1;
	// all map items by type
	public HashMap itemsByType = null;
	// preference key prefix
	public String prefKeyPrefix = "";
	/**
	 * Listeners are cast to concrete types where used: the click listener to DispatchAdapter with
	 * a MapFragment target, and the hide listener to MapFragment.
	 */
	public OnItemClickListener itemClickListener = null;
	public OnAboutToDisplayListener aboutToDisplayListener = null;
	public OnHideListener hideListener = null;
	
	public TranslateAnimation showAnimation = null;
	public TranslateAnimation hideAnimation = null;

	/**
	 * In landscape only topRow is rebuilt, so bottomRow may still refer to the row from an earlier
	 * portrait layout.
	 */
	public LinearLayout topRow = null;
	public LinearLayout bottomRow = null;

    public Handler handler = null;
    public ToolbarRunnable refreshTask = null;

	/**
	 * onTouch dispatches a release only while this is false; every press on a tagged button resets
	 * it and clicked to false.
	 */
	public boolean suppressClick = false;
	public boolean clicked = false;
	
	
	public MapToolbar(Context context, AttributeSet attrs) {
		super(context, attrs);
		Paint paint = new Paint();
		paint.setTextSize(22);

		buttons = new ArrayList();
		items = new Vector();

		// In the layout editor preview the view keeps only empty lists, with no handler and no
		// animations.
		if (isInEditMode()) {
			return;
		}

        handler = new Handler();
        refreshTask = new ToolbarRunnable(this, (byte) 0);

		// With RELATIVE_TO_SELF 2 the toolbar starts two of its own heights below its place and
		// slides up to it in 250 ms; hideAnimation runs the same path in reverse.
		showAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
			Animation.RELATIVE_TO_SELF, 2, Animation.RELATIVE_TO_SELF, 0);
		hideAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
			Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 2);
		showAnimation.setDuration(250);
		hideAnimation.setDuration(250);
		showAnimation.setAnimationListener(this);
		hideAnimation.setAnimationListener(this);

		setOrientation(VERTICAL);
		setVisibility(View.GONE);
	}

	/**
	 * Writes both default layouts under keys made of a prefix plus a slot index 0 to 7. The values
	 * must be ItemType constant names, because rebuildButtons resolves them with ItemType.valueOf.
	 * apply updates the in-memory preferences at once, so the reads that follow in rebuildButtons
	 * already see these values.
	 */
	private void setDefault(SharedPreferences.Editor prefEditor)
	{
		Resources res = getResources();

		prefEditor.putString(res.getString(R.string.cfg_map_toolbar_)+"0", "NAVIGATE");
		prefEditor.putString(res.getString(R.string.cfg_map_toolbar_)+"1", "SETSTART");
		prefEditor.putString(res.getString(R.string.cfg_map_toolbar_)+"2", "SETWAYPOINT");
		prefEditor.putString(res.getString(R.string.cfg_map_toolbar_)+"3", "SETFINISH");
		prefEditor.putString(res.getString(R.string.cfg_map_toolbar_)+"4", "FAVORITE");
		prefEditor.putString(res.getString(R.string.cfg_map_toolbar_)+"5", "EDITLINK");
		prefEditor.putString(res.getString(R.string.cfg_map_toolbar_)+"6", "NEAREST");
		prefEditor.putString(res.getString(R.string.cfg_map_toolbar_)+"7", "INFO");
		
		prefEditor.putString(res.getString(R.string.cfg_nav_toolbar_)+"0", "DETOUR");
		prefEditor.putString(res.getString(R.string.cfg_nav_toolbar_)+"1", "NEAREST");
		prefEditor.putString(res.getString(R.string.cfg_nav_toolbar_)+"2", "MANOUVRE");
			
		prefEditor.putString(res.getString(R.string.cfg_nav_toolbar_)+"3", "FAVORITE");
		prefEditor.putString(res.getString(R.string.cfg_nav_toolbar_)+"4", "HUD");
        prefEditor.putString(res.getString(R.string.cfg_nav_toolbar_)+"5", "NIGHT");
        prefEditor.putString(res.getString(R.string.cfg_nav_toolbar_)+"6", "MAPMODE");
		prefEditor.putString(res.getString(R.string.cfg_nav_toolbar_)+"7", "SHARE");

		prefEditor.apply();
	}

    /**
     * Appends to items and buttons together, so the tag items.size()-1 indexes both lists. For
     * example, the fifth call tags its button 4.
     */
    public final synchronized void addItemButton(ToolbarButtonState item, LinearLayout row)
	{
		items.add(item);

		Button button = new Button(getContext());
		button.setCompoundDrawablesWithIntrinsicBounds(0, item.count, 0, 0);
		button.setTextColor(Color.WHITE);
		button.setText(item.label);
		DisplayMetrics display = getResources().getDisplayMetrics();
		float textSize = getResources().getDimension(R.dimen.toolbar_text_size);
		// Turns the pixel dimension back into a density-independent size. For example, 24 px at
		// 320 dpi gives 160*24/320 = 12, and the int cast drops any fraction.
		button.setTextSize((int)(160 * textSize / display.densityDpi));
		button.setSingleLine(true);
		button.setEllipsize(TextUtils.TruncateAt.END);
		button.setBackgroundColor(Color.TRANSPARENT);
		button.setPadding(6,30,6,30);

		buttons.add(button);
		button.setOnTouchListener(this);

		button.setTag(items.size()-1);

		//Add button to the layout
		LinearLayout.LayoutParams buttonRowParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
		// Zero width with weight 1 shares the row equally: four buttons per row in portrait, eight
		// in the single landscape row.
		buttonRowParams.weight = 1.0f;
		buttonRowParams.bottomMargin = 6;
		row.addView(button, buttonRowParams);
	}

	
	
	@Override
	public final void onAnimationEnd(Animation animation)
	{
		// Only the end of the hide animation removes the view; after the show animation the view
		// stays visible and is just redrawn.
		if (animation.equals(hideAnimation))
			setVisibility(View.GONE);
		this.postInvalidate();
	}

	
	
	public final void hide(boolean invokedFromRunnable)
	{
		// The caller in this mode does not hide the toolbar directly; it posts a ToolbarRunnable
		// to the view's queue instead.
		if (invokedFromRunnable)
		{
            this.post(new ToolbarRunnable(this, (byte) 1));
        }
		else
		{
			// Hiding an already hidden or GONE toolbar does nothing, including not calling the
			// listener. Visibility becomes GONE only in onAnimationEnd.
			if(getVisibility() == View.VISIBLE)
			{
				if (hideListener!=null)
                    ((MapFragment) hideListener).onHide();

				startAnimation(hideAnimation);
			}
		}
	}

	
	
	public final void rebuildButtons(boolean is_navigation)
	{
		Resources res = getResources();
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(MapActivity.instance);

		prefKeyPrefix = res.getString(is_navigation ? R.string.cfg_nav_toolbar_ : R.string.cfg_map_toolbar_);
		// The defaults are written for both toolbars when slot 0 of the current prefix is empty,
		// even if other slots hold values.
		String pref = preferences.getString(prefKeyPrefix+"0", "");
		if (pref.length() == 0)
			setDefault(preferences.edit());

		//reload the resource strings
		res = getResources();
		preferences = PreferenceManager.getDefaultSharedPreferences(MapActivity.instance);
		
		// The label offers the opposite theme: day mode while the night UI is on, car mode
		// otherwise.
		int nightCaption = (NightModeHelper.isNightUiMode()) 
			? R.string.pref_day_mode : R.string.pref_car_mode;
		
		//create the list of all possible toolbar items
		HashMap<ItemType,ToolbarButtonState> itemsByType = new HashMap<ItemType,ToolbarButtonState>();

		ToolbarButtonState item = new ToolbarButtonState(this, 5, R.drawable.ic_star_white_36dp, res.getString(R.string.favorite));
		itemsByType.put(ItemType.FAVORITE, item);

		item = new ToolbarButtonState(this, 4, R.drawable.ic_search_white_36dp, res.getString(R.string.find_nearest));
		itemsByType.put(ItemType.NEAREST, item);

		item = new ToolbarButtonState(this, 11, R.drawable.ic_theme_light_dark_36dp, res.getString(nightCaption));
		itemsByType.put(ItemType.NIGHT, item);

		item = new ToolbarButtonState(this, 13, R.drawable.ic_share_36dp, res.getString(R.string.share_position));
		itemsByType.put(ItemType.SHARE, item);

		if (is_navigation)
		{
			RtgNav nav = RtgNav.getInstance();
			// A stored "0" gives index 1 and any other value gives 0. That index picks the label
			// and matches the value a tap on slot id 10 writes, so the label names the mode the
			// tap switches to.
			int mapMode = (preferences.getString(res.getString(R.string.cfg_nav_map_modes), "0").compareTo("0") == 0) ? 1 : 0;
			
			// DETOUR/CANCEL DETOUR button
			int id;
			String label;
			boolean detourActive = (nav.hasDisabledLinks);
			// Id 7 while links are disabled, 6 otherwise, which onTouch dispatches as cancel or
			// start of the detour.
			id = (detourActive) ? 7 : 6;
			label = res.getString((detourActive) ? R.string.detour_cancel : R.string.detour_detour);

			item = new ToolbarButtonState(this, id, R.drawable.ic_transit_detour_36dp, label);
			itemsByType.put(ItemType.DETOUR, item);

			item = new ToolbarButtonState(this, 9, R.drawable.ic_tools_hud, res.getString(R.string.menu_hud));
			itemsByType.put(ItemType.HUD, item);

			item = new ToolbarButtonState(this, 8, R.drawable.ic_next_manoeuvre_36dp, res.getString(R.string.manoeuvre_next));
			itemsByType.put(ItemType.MANOUVRE, item);

			item = new ToolbarButtonState(this, 10, R.drawable.ic_2d_mode_36dp, res.getStringArray(R.array.nav_map_modes_names)[mapMode]);
			itemsByType.put(ItemType.MAPMODE, item);

			item = new ToolbarButtonState(this, 15, R.drawable.ic_skip_wpt_36dp, res.getString(R.string.skip_waypoint));
			itemsByType.put(ItemType.SKIPWAYPOINT, item);
		}
		else
		{
			item = new ToolbarButtonState(this, 3, R.drawable.ic_pencil_edit_36dp, res.getString(R.string.edit_link));
			itemsByType.put(ItemType.EDITLINK, item);
			
			item = new ToolbarButtonState(this, 14, R.drawable.ic_information_36dp, res.getString(R.string.info));
			itemsByType.put(ItemType.INFO, item);

			item = new ToolbarButtonState(this, 12, R.drawable.ic_navigate_36dp, res.getString(R.string.navigate));
			itemsByType.put(ItemType.NAVIGATE, item);
			
			item = new ToolbarButtonState(this, 0, R.drawable.ic_flag_start_36dp, res.getString(R.string.search_coordinates_departure));
			itemsByType.put(ItemType.SETSTART, item);

			item = new ToolbarButtonState(this, 2, R.drawable.ic_flag_wpt_36dp, res.getString(R.string.waypoint));
			itemsByType.put(ItemType.SETWAYPOINT, item);

			item = new ToolbarButtonState(this, 1, R.drawable.ic_flag_finish_36dp, res.getString(R.string.finish));
			itemsByType.put(ItemType.SETFINISH, item);
		}

		// Each catalogue entry records its own ItemType in popup.
		for (ItemType itemType : itemsByType.keySet())
			itemsByType.get(itemType).popup = itemType;
		this.itemsByType = itemsByType;

		//load the preferences
		ToolbarButtonState[] buttonLabels = new ToolbarButtonState[8];

		// Each stored name must be an ItemType constant whose entry exists in this mode's
		// catalogue. A missing key falls back to NIGHT, which both modes define.
		for (int j = 0; j < 8; j++) {
			String name = preferences.getString(prefKeyPrefix+j, "NIGHT");
            // copy the item so that each button keeps its own index
            ToolbarButtonState newItem = itemsByType.get(ItemType.valueOf(name));
            // The copy keeps the id, icon and label, but gets its own popup and a state equal to
            // its slot. Two slots naming the same action therefore do not share one object.
            ToolbarButtonState copy_item = new ToolbarButtonState(newItem.toolbar,newItem.titleRes,newItem.count,newItem.label);
            copy_item.popup = newItem.popup;
            copy_item.state = j;
            buttonLabels[j] = copy_item;
		}

		// Clearing before adding is needed because addItemButton derives tags from items.size();
		// without it the new tags would start after the old items.
		removeAllViews();
		items.clear();
		buttons.clear();

        ShapeDrawable orangeDrawable = new ShapeDrawable();
        orangeDrawable.setShape(new RectShape());

        LinearLayout.LayoutParams bottomContainerParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);            

		int orientation = getResources().getConfiguration().orientation;
		// Portrait puts slots 0 to 3 on the top row and 4 to 7 on the bottom row; any other
		// orientation puts all eight in one row.
		if (orientation == Configuration.ORIENTATION_PORTRAIT) 
		{
			//two rows of buttons
			topRow = new LinearLayout(getContext());
			topRow.setBackgroundColor(Color.BLACK);
			topRow.setOrientation(HORIZONTAL);

			//Add buttons
			addItemButton(buttonLabels[0], topRow);

			for (int i = 1; i <= 3; i++)
				addItemButton(buttonLabels[i], topRow);

			addView(topRow, bottomContainerParams);

			bottomRow = new LinearLayout(getContext());
			bottomRow.setBackgroundColor(Color.BLACK);
			bottomRow.setOrientation(HORIZONTAL);

			//Add buttons
			addItemButton(buttonLabels[4], bottomRow);

			for (int i = 5; i <= 7; i++)
				addItemButton(buttonLabels[i], bottomRow);

			addView(bottomRow, bottomContainerParams);	
		}
		else
		{
			//only one row of buttons
			topRow = new LinearLayout(getContext());
			topRow.setBackgroundColor(Color.BLACK);
			topRow.setOrientation(HORIZONTAL);

			addItemButton(buttonLabels[0], topRow);

			for (int i = 1; i <= 7; i++)
				addItemButton(buttonLabels[i], topRow);

			addView(topRow, bottomContainerParams);	
		}		
	} // rebuildButtons()

	
	
	/**
	 * Linear search by action id. It returns the first slot when an action appears twice, or null
	 * when no slot holds it.
	 */
	public final ToolbarButtonState findItem(int titleId)
	{
		for (ToolbarButtonState item : (Vector<ToolbarButtonState>) items)
			if (titleId == item.titleRes)
				return item;

		return null;
	}

	
	
	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	
	@Override
	public final void onAnimationStart(Animation animation) {
	}

	
	
	@Override
	public final boolean onTouch(View v, MotionEvent event)
	{
		// Views without an Integer tag get no handling but are still consumed by the final return.
		Object tag = v.getTag(); //holds the button index
		if (tag != null && tag instanceof Integer)
		{
			selectedIndex = (Integer)v.getTag();

			if (event.getAction() == MotionEvent.ACTION_DOWN)
				((Button) buttons.get(selectedIndex)).setBackgroundColor(Color.GRAY);
			// Any release restores the transparent background, whether or not a click is then
			// dispatched.
			if (event.getAction() == MotionEvent.ACTION_UP)
			{
				((Button) buttons.get(selectedIndex)).setBackgroundColor(Color.TRANSPARENT);
				if (!suppressClick)
				{
					clicked = true;
					// A release with no listener or on an item that is not visible dispatches
					// nothing, but still sets clicked and hides the toolbar below.
					if (itemClickListener!=null && ((ToolbarButtonState) items.get(selectedIndex)).visible)
					{
						int itemId = ((ToolbarButtonState) items.get(selectedIndex)).titleRes;
						DispatchAdapter clickHandler = (DispatchAdapter) itemClickListener;

						// world coordinates of the pressed point; in mode 1 the cached GPS position
						int[] coords = new int[2];
						MapFragment fragment = (MapFragment) clickHandler.target;
						// coords[0] receives the longitude and coords[1] the latitude. When
						// NavModeManager is in mode 1, the cached map-view position replaces the
						// pressed point.
						fragment.app.mapInstance.screenToMap(coords, lastX, lastY);
						if (NavModeManager.getInstance().mode == 1)
						{
							coords[0] = MapViewCache.longitude;
							coords[1] = MapViewCache.latitude;
						}

						// The editor is only committed by ids 10 and 11; the other cases leave it
						// unused.
						SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(MapActivity.instance);
						SharedPreferences.Editor editor = preferences.edit();
						// These cases match the ids given to each ToolbarButtonState in rebuildButtons.
						// Detour is 6 while inactive and 7 while active, so the same slot either
						// starts or cancels it.
						switch (itemId)
						{
							// Id 0 is the start-point item and calls setNavPoint with 2, while id
							// 1, the finish item, calls it with 1.
							case 0:
								((MapFragment) clickHandler.target).setNavPoint(2, false);
								break;
							case 1:
								((MapFragment) clickHandler.target).setNavPoint(1, false);
								break;
							case 2:
								// Ids 2, 4, 12 and 15 run on new named threads, so their work is
								// not done on the touch-handling thread.
								new Thread(new TypedRunnable((byte) 23, clickHandler, this, false),
									"MF MapFragment::onCreateView ITEM_ID_ADDWAYPOINT").start();
								break;
							case 3:
								((MapFragment) clickHandler.target).getActivity().showDialog(9);
								break;
							case 4:
								new Thread(new TypedRunnable((byte) 24, clickHandler, coords, false),
									"MF MapFragment::onCreateView ITEM_ID_NEAREST").start();
								break;
							case 5:
							{
								fragment = (MapFragment) clickHandler.target;
								FavouritesManager favourites = fragment.app.favoritesManager;
								String defaultName = SearchableDraggableAdapter.defaultGroupName(SearchableDraggableItem.Type.Place,
									favourites.getRootGroup(), fragment.app.getApplicationContext());
								// My places opens to add the named place at the pressed point.
								DialogUtils.createInputDialogForFragment(fragment.getActivity(),
									fragment.getString(R.string.myplaces_favourites),
									fragment.getString(R.string.myplaces_fill_name), defaultName,
									new TaggedHolder((byte) 13, clickHandler, coords, false)).show();
								break;
							}
							case 6:
								((MapFragment) clickHandler.target).showDetourStartDialog();
								break;
							case 7:
								new ThreadTask((MapFragment) clickHandler.target).start();
								break;
							case 8:
								fragment = (MapFragment) clickHandler.target;
								// Acts only while navigating with a non-empty itinerary. It shows
								// the first itinerary item and takes the azimuth from that same
								// node, edge and segment, then rescales before redrawing.
								if (NavigationStatus.isNavigating(false) && fragment.app.routingEngine.itineraryCurrentSize() > 0)
								{
									ItineraryData data = fragment.app.routingEngine.itineraryItems(0, 1)[0];
									NavModeManager.getInstance().applyMode(8);
									fragment.app.routingEngine.showManOnMap("", data.nodeId, data.edgeId, data.segmentId);
									int azimuth = fragment.app.routingEngine.getAngle(data.nodeId, data.edgeId, data.segmentId);
									fragment.mapController.setAzimuth(azimuth);
									fragment.app.routingEngine.updateNavigationScale();
									fragment.mapController.redraw();
								}
								break;
							case 9:
								fragment = (MapFragment) clickHandler.target;
								// Without the purchase only a toast appears. With it, HUD.hidden
								// is set and logged only on the first switch, and applyHudMode
								// runs every time.
								if (fragment.app.getBillingHelper().isPurchased(fragment.getContext(), "navigator_premium_hud"))
								{
									if (!HUD.hidden)
									{
										HUD.hidden = true;
										FileLogger.LOGGER.dump("HUD activated");
									}
									fragment.applyHudMode(true);
									break;
								}
								Toast.makeText(MapActivity.instance,
									fragment.getString(R.string.hud_not_purchased), Toast.LENGTH_LONG).show();
								break;
							case 10:
							{
								fragment = (MapFragment) clickHandler.target;
								// Toggles the stored map mode: "0" becomes "1", and any other
								// value becomes "0".
								int mapMode = preferences.getString(fragment.getString(R.string.cfg_nav_map_modes), "0")
									.compareTo("0") == 0 ? 1 : 0;
								editor.putString(fragment.getString(R.string.cfg_nav_map_modes), mapMode != 0 ? "1" : "0");
								editor.apply();
								break;
							}
							case 11:
								editor.putString(((MapFragment) clickHandler.target).getString(R.string.cfg_night_mode),
									!NightModeHelper.isNightUiMode() ? "on" : "off");
								editor.apply();
								break;
							case 12:
								new Thread(new RouteTask(clickHandler, (byte) 0), "MF MapFragment::onCreateView ITEM_ID_NAVIGATE")
									.start();
								break;
							case 13:
							{
								// The share intent receives latitude first, then longitude.
								Intent intent = IntentParser.createShareIntent(coords[1], coords[0], "");
								fragment = (MapFragment) clickHandler.target;
								fragment.startActivity(Intent.createChooser(intent,
									fragment.app.getApplicationContext().getString(R.string.share_via)));
								break;
							}
							case 14:
								fragment = (MapFragment) clickHandler.target;
								// Reads the fragment's nearest results under its lock and does
								// nothing when there are no results or no items.
								synchronized (fragment.nearestResultsLock)
								{
									NearestResults results = fragment.nearestResults;
									if (results != null && results.items != null)
										Search.getInstance().showOnStreetView(fragment.nearestResults, MapActivity.instance);
								}
								break;
							case 15:
								new Thread(new RouteTask(clickHandler, (byte) 1), "MF MapFragment::onCreateView ITEM_ID_SKIPWAYPOINT")
									.start();
								break;
							default:
								break;
						}
					}

					// Every undispatched-suppression release hides the toolbar, whichever action
					// ran or even if none did.
					hide(false);
					return true;
				}
			}
			else
				if (event.getAction() == MotionEvent.ACTION_DOWN)
				{
					suppressClick = false;
					clicked = false;

					// Posts a TaskDispatcher to run 500 ms after the press; the later release
					// dispatches only while suppressClick is still false.
					postDelayed(new TaskDispatcher(this, (byte) 29), 500L);
				}
		}

		// Returning true consumes every event, so the buttons' own click handling never fires and
		// all actions go through onTouch.
		return true;
	}

	
	public void setOnItemClickListener(OnItemClickListener listener)
	{
        this.itemClickListener = listener;
	}

	public void setOnAboutToDisplayListener(OnAboutToDisplayListener listener)
	{
        this.aboutToDisplayListener = listener;
	}

	/**
	 * The listener must be a MapFragment, because hide casts it to that type before calling
	 * onHide.
	 */
	public void setOnHideListener(OnHideListener listener)
	{
        this.hideListener = listener;
	}	
}
