/*
 * Runs one of many small deferred actions, chosen by the kind byte, on the target object given at
 * construction. Each branch casts target to the type that kind expects, so pairing a kind with the
 * wrong target type throws ClassCastException. Some kinds only move work to another thread: kind 0
 * posts a UiRunnable to the map activity's UI thread, and kind 9 posts a new kind 8 runnable that
 * wraps itself, so kind 8 reaches the handler through two levels of target. Kinds 0 to 28 have
 * their own branches. Kind 29, set by the ClientConnectionTask constructor, and any other value
 * fall to the default branch, which reports a failed connection.
 */
package unnamed;

import com.altevo.navigator.navigation.NavigationStatus;
import androidx.appcompat.app.AlertDialog;
import com.altevo.navigator.utils.RouteCalculator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Toast;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.SearchView;
import androidx.customview.widget.ViewDragHelper;
import com.google.android.gms.common.api.Api;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.ListFragment;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.material.textfield.TextInputLayout;
import com.altevo.navigator.R;
import com.altevo.navigator.RtgNav;
import com.altevo.navigator.SoundsPlayer;
import com.altevo.navigator.map.MapActivity;
import com.altevo.navigator.map.MapFragment;
import com.altevo.navigator.map.MapView;
import com.altevo.navigator.mapmanager.DeleteFragment;
import com.altevo.navigator.mapmanager.RemoverData;
import com.altevo.navigator.mapmanager.MapManagerActivity;
import com.altevo.navigator.routeinfo.RtgPointsFragment;
import com.altevo.navigator.search.NearestFragment;
import com.altevo.navigator.search.NearestResults;
import com.altevo.navigator.search.NearestSearchThread;
import com.altevo.navigator.search.SearchDismissListener;
import com.altevo.navigator.search.Search;
import com.altevo.navigator.search.SearchActivity;
import com.altevo.navigator.search.SearchResults;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

public final class ActionRunnable2 implements Runnable
{

  // fields
  public final byte kind;
  /**
   * Its runtime type must match what the branch for kind casts it to. For kind 8 it is another
   * ActionRunnable2 of kind 9.
   */
  public final Object target;

  // constructor
  public ActionRunnable2(Object target, byte kind)
  {
    this.kind = kind;
    this.target = target;
  }
  
  /**
   * Used for kind 29, which the default branch of run handles. A null task is rejected here with a
   * NullPointerException instead of failing later, when run reads its listener.
   */
  public ActionRunnable2(ClientConnectionTask method)
  {
    kind = (byte)29;
    if (method != null)
    {
      target = method;
      return;
    }
    throw new NullPointerException();
  }

  // methods
  @Override
  public final void run()
  {
    
    switch (kind)
    {
      
      // Falls back to MapActivity.instance when the holder has no activity of its own. If both are
      // null, nothing is posted and the action is dropped.
      case 0:
      {
        RtgHolder parent = (RtgHolder)target;
        Activity activity = parent.mapActivity;
        if (activity == null)
          activity = MapActivity.instance;
        if (activity != null)
          activity.runOnUiThread(new UiRunnable(this, (byte)29));
        return;
      }
        
      case 1:
      {
        // Tells the list view that it can now take focus. Case 12 does the same for a preference
        // list.
        ViewGroup list = ((ListFragment)target).getListView();
        list.focusableViewAvailable(list);
        return;
      }
        
      case 2:
      {
        MapActivity activity = ((MapLoadAction)target).activity;
        activity.getNavigatorApp().setDataSet("earth_ta");
        activity.getNavigatorApp().startInitialization();
        return;
      }
        
      case 3:
      {
        MapReadyAction holder = (MapReadyAction)target;
        // The pending flag is set even when pending actions are skipped or there is no map view.
        // In every case the map screen is shown afterwards.
        holder.activity.getNavigatorApp().routingEngine.pendingNavigation = true;
        MapController2 view = MapActivity.getMapView();
        if (!holder.skipPendingActions && view != null)
          holder.activity.getNavigatorApp().routingEngine.processPendingActions(view);
        MapActivity.fragmentsManager.showScreen("MAP");
        return;
      }
        
      case 4:
      {
        ItemClickListener listener = (ItemClickListener)target;
        // A detached fragment has no activity to host the toast, so the message is dropped in that
        // case.
        if (listener.fragment.getActivity() != null)
          Toast.makeText(listener.fragment.getActivity(), listener.fragment.getString(R.string.position_on_route_unknown), Toast.LENGTH_LONG).show();
        return;
      }
        
      case 5:
      {
        MapFragment mapFrag = (MapFragment)((MapInfoRunnable)target).fragment;
        mapFrag.infoPanel.setStreetText(((MapInfoRunnable)target).streetText);
        return;
      }
        
      case 6:
      {
        MapFragment fragment;
        // The menu is offered only when idle or while navigating; idle gets only the dehighlight
        // entry before the shared entries.
        if ((NavigationStatus.status == NavigationStatus.Status.EIdle) || (NavigationStatus.isNavigating(false)))
        {
          // Entry order matters, because the same list goes to the click listener below. While
          // navigating the list is stop, detour, sound, POI distance and then the three shared
          // entries, 7 items in all. When idle it is dehighlight plus the shared three, 4 items.
          ArrayList labels = new ArrayList();
          String text;
          if (!(NavigationStatus.status == NavigationStatus.Status.EIdle))
          {
            fragment = ((MapFragmentRunnable)target).fragment;
            labels.add(fragment.getString(R.string.stop_navigation));
            RtgNav rn = RtgNav.getInstance();
            // Each toggle label names the action to take, so while links are disabled the detour
            // entry offers cancel.
            if (rn.hasDisabledLinks)
            {
              fragment = ((MapFragmentRunnable)target).fragment;
              text = fragment.getString(R.string.detour_cancel);
              labels.add(text);
            }
            else
            {
              fragment = ((MapFragmentRunnable)target).fragment;
              text = fragment.getString(R.string.detour_detour);
              labels.add(text);
            }
            // true while the sound output is muted
            boolean muted = true;
            // SoundsPlayer's state is read under its class lock. muted stays true only when an
            // audio manager exists and either volumeAdjusted is set or the stream volume is 0.
            // With no audio manager the menu offers to disable sound.
            synchronized (SoundsPlayer.class)
            {
              AudioManager manager = SoundsPlayer.audioManager;
              if ((manager == null) || (!SoundsPlayer.volumeAdjusted && manager.getStreamVolume(SoundsPlayer.streamType) != 0))
                muted = false;
            }
            if (!muted)
            {
              fragment = ((MapFragmentRunnable)target).fragment;
              text = fragment.getString(R.string.sound_disable);
              labels.add(text);
            }
            else
            {
              fragment = ((MapFragmentRunnable)target).fragment;
              text = fragment.getString(R.string.sound_enable);
              labels.add(text);
            }
            int visible = ((MapFragmentRunnable)target).fragment.nearestPoiView.getVisibility();
            // 0 is View.VISIBLE. A shown POI distance view offers hide; invisible or gone offers
            // show.
            if (visible == 0)
            {
              fragment = ((MapFragmentRunnable)target).fragment;
              text = fragment.getString(R.string.near_poi_distance_hide);
              labels.add(text);
            }
            else
            {
              fragment = ((MapFragmentRunnable)target).fragment;
              text = fragment.getString(R.string.near_poi_distance_show);
              labels.add(text);
            }
          }
          else
          {
            fragment = ((MapFragmentRunnable)target).fragment;
            labels.add(fragment.getString(R.string.dehighlight));
          }
          fragment = ((MapFragmentRunnable)target).fragment;
          // The fullscreen entry offers the opposite of the current immersive mode.
          text = fragment.getString(MapFragment.immersive ? R.string.fullscreen_off : R.string.fullscreen_on);
          labels.add(text);
          fragment = ((MapFragmentRunnable)target).fragment;
          text = fragment.getString(R.string.pref_scale);
          labels.add(text);
          fragment = ((MapFragmentRunnable)target).fragment;
          text = fragment.getString(R.string.pref_poitypes);
          labels.add(text);
          CharSequence[] items = new CharSequence[labels.size()];
          for (int j = 0; j < labels.size(); j++)
            items[j] = (CharSequence)labels.get(j);
          AlertDialog.Builder builder = new AlertDialog.Builder(((MapFragmentRunnable)target).fragment.getContext());
          fragment = ((MapFragmentRunnable)target).fragment;
          String action = fragment.getString(R.string.choose_action);
          builder.setTitle(action);
          // The listener receives the label list in the same order as the displayed items.
          builder.setItems(items, new MapActionSelectListener(this, labels));
          CancelListenerAction cancelListener = new CancelListenerAction(this, (byte)5);
          builder.setOnCancelListener(cancelListener);
          builder.setNegativeButton(MapActivity.instance.getString(android.R.string.cancel), new ClickHandler(this, (byte)16));
          builder.show();
        }
        else
          // No list while planning: the long press's flag is cleared as the list's cancel clears it, so the map takes touches again.
          ((MapFragmentRunnable)target).fragment.resumed = false;
        return;
      }
          
      case 7:
      {
        SeekBarListener listener = (SeekBarListener)target;
        listener.fragment.app.routingEngine.resetPosition();
        return;
      }
        
      case 8:
        // The target here is the kind 9 runnable, so its own target is unwrapped as well. The
        // confirmation moves on as the connect button does.
        MapManagerActivity.logger.dump("User confirmed potentially expensive non wifi connection");
        ((MapManagerActivity)((MultiActionHandler)((ActionRunnable2)target).target).activity).advanceState(true);
        return;
        
      case 9:
      {
        // Posts a new kind 8 runnable whose target is this runnable, so the confirmation in kind 8
        // runs on the manager activity's UI thread.
        MultiActionHandler handler = (MultiActionHandler)target;
        ((MapManagerActivity)handler.activity).runOnUiThread(new ActionRunnable2(this, (byte)8));
        return;
      }
        
      case 10:
      {
        MapView mapView = (MapView)target;
        try
        {
          // The 200 ms pause blocks the calling thread. An interruption only cuts the pause short,
          // and pending actions are still processed.
          Thread.sleep(200L);
        }
        catch (Exception ex) {}
        mapView.app.routingEngine.processPendingActions(mapView);
        // threadStarted is cleared only after processPendingActions returns.
        mapView.threadStarted = false;
        return;
      }
        
      case 11:
      {
        NearestSearchThread searchThread = (NearestSearchThread)target;
        NearestFragment frag = searchThread.fragment;
        BaseAdapter adapter = searchThread.adapter;
        // With no adapter the list is left unchanged, but the progress dialog below is still
        // dismissed.
        if (adapter != null)
        {
          frag.setListAdapter(adapter);
          int searchType = searchThread.searchType;
          // Only search type 3 adds a text watcher and a select-all click handler and shows the
          // results. Every other type hides the results.
          if (searchType == 3)
          {
            frag.inputEdit.addTextChangedListener(new TextWatcherListener(this, (byte)5));
            frag.selectAllButton.setOnClickListener(new ClickAction(this, (byte)15));
            searchThread.setResultsVisible(true);
          }
          else
            searchThread.setResultsVisible(false);
        }
        Dialog dialog = frag.progressDialog;
        if (dialog != null)
          dialog.dismiss();
        return;
      }
        
      case 12:
      {
        ViewGroup viewGroup = ((PreferenceFragmentCompat)target).getListView();
        viewGroup.focusableViewAvailable(viewGroup);
        return;
      }
        
      case 13:
        // Removal runs under this runnable's own monitor.
        synchronized (this)
        {
          ((PreferenceGroup)target).removeAll();
        }
        return;
        
      case 14:
      {
        androidx.preference.PreferenceGroupAdapter adapter = (androidx.preference.PreferenceGroupAdapter)target;
        adapter.onPreferenceHierarchyChange(null);
        return;
      }
        
      case 15:
      {
        RemoverData task = (RemoverData)target;
        DeleteFragment fragment = task.fragment;
        // If the task's fragment is gone, nothing is reported.
        if (fragment != null)
        {
          boolean cancelled;
          // cancelled is read under the task's lock. onRemoveFinished gets true when the removal
          // was not cancelled.
          synchronized (task)
          {
            cancelled = task.cancelled;
          }
          fragment.onRemoveFinished(!cancelled);
        }
        return;
      }
        
      case 16:
      {
        PopupTask popup = (PopupTask)target;
        popup.owner.onTaskDone(popup);
        return;
      }
        
      case 17:
        // The target itself is the Context, and -1 is stored as the chosen route.
        RouteCalculator.setChosenRoute((Context)target, -1);
        return;
        
      case 18:
        ((RtgPointsFragment)target).refreshRouteUi();
        return;
        
      case 19:
      {
        unnamed.NearestSearchThread thread = (unnamed.NearestSearchThread)target;
        Search search = thread.search;
        // The result of a search replaced by a newer one is dropped.
        if (search.currentTask != thread)
          return;
        TaggedHolder controller = search.controller;
        NearestResults result = thread.result;
        // Without a controller the result goes to the street view. With a controller, only the
        // names are passed back.
        if (controller == null)
          search.showOnStreetView(result, thread.activity);
        else
        {
          // Stays empty when there is no result or no item list, so the controller still gets a
          // call with zero names.
          String[] addressIds = new String[0];
          if (result != null && result.items != null)
          {
            if (controller != null)
            {
              // The result's own item list is replaced by the deduplicated list before the names
              // are read, one name per remaining item, in order.
              result.items = Search.removeDuplicates(result.items);
              int size = result.items.size();
              addressIds = new String[size];
              int i;
              for (i = 0; i < size; i++)
                addressIds[i] = ((SearchResultItem)result.items.get(i)).name;
              search.controller.onNamesResolved(addressIds);
            }
            else
              FileLogger.LOGGER.error("Search.returnLocationInfoResults - no mFindLocationListener");
          }
          else
          {
            if (controller != null)
              controller.onNamesResolved(addressIds);
          }
        }
        return;
      }
        
      case 20:
      {
        SearchActivity activity = ((SearchThread)target).activity;
        String resultString = ((SearchThread)target).result;
        // An empty result string leaves the query text alone. The activity's text watcher is
        // removed around setText so that this programmatic change does not trigger it.
        if (resultString.length() > 0)
        {
          activity.queryInput.removeTextChangedListener(activity);
          activity.queryInput.setText(resultString);
          activity.queryInput.selectAll();
          activity.queryInput.addTextChangedListener(activity);
        }
        int type = ((SearchThread)target).searchType;
        boolean selectAll;
        // Only search type 1 selects the whole query again, after focus is requested further down.
        if (type == 1)
          selectAll = true;
        else
          selectAll = false;
        Search search = activity.search;
        SearchResults results = activity.results;
        if (results != null)
        {
          // A finished result set opens the action dialog, but only while the activity is neither
          // destroyed nor finishing.
          if (results.finished)
          {
            if (!activity.isDestroyed())
            {
              if (!activity.isFinishing())
              {
                // A single result: the user picks what to do with it; closing the dialog goes
                // back one page of the search.
                activity.runOnUiThread(() -> {
                  // Only the first item is used. The dialog title joins its title and subtitle
                  // with a comma, for example "Main St, Springfield".
                  SearchResult2 found = (SearchResult2)results.items.get(0);
                  String name = found.title + ", " + found.subtitle;
                  new AlertDialog.Builder(activity)
                    .setTitle(name)
                    // only the actions MapAction knows are offered
                    .setItems(java.util.Arrays.copyOf(activity.getResources().getStringArray(R.array.result_actions_names),
                        MapActivity.MapAction.lastActionIndex() + 1), (dialog, which) -> {
                      // The tapped index maps straight to a MapAction. The coordinates come from
                      // the search, not from the item.
                      MapActivity.MapAction action = MapActivity.MapAction.fromInt(which);
                      android.util.Pair coordinates = search.getResultCoordinates();
                      new MapActivity.ResultCreator(activity, action, (Integer)coordinates.second, (Integer)coordinates.first, -1, 0.0, name, null, action == MapActivity.MapAction.SHOWONMAP);
                      search.doResultAction(true);
                    })
                    .setOnDismissListener(new SearchDismissListener(activity))
                    .show();
                });
              }
            }
          }
          else
          {
            Vector items = results.items;
            if (items != null && items.size() != 0)
            {
              // The entry whose key equals the search's selected id is checked and its index kept.
              // The first match stops the scan; with no match, selectedIndex stays -1.
              activity.lastQuery = search.getSelectedId();
              Iterator iterator = activity.results.items.iterator();
              activity.selectedIndex = -1;
              for (int selIndex = 0; iterator.hasNext(); selIndex++)
              {
                SearchResult2 item = (SearchResult2)iterator.next();
                if (activity.lastQuery.equals(item.key))
                {
                  activity.selectedIndex = selIndex;
                  item.checked = true;
                  break;
                }
              }
              SearchResultsAdapter adapter = (SearchResultsAdapter)activity.resultList.getAdapter();
              // The adapter and its empty view are created on first use only; later calls reuse
              // them.
              if (adapter == null)
              {
                adapter = new SearchResultsAdapter(activity);
                activity.resultList.setAdapter(adapter);
                activity.resultList.setEmptyView(activity.emptyStub);
              }
              adapter.items = activity.results.items;
              adapter.notifyDataSetChanged();
              if (activity.selectedIndex != -1)
              {
                activity.resultList.clearFocus();
                // When an entry was selected, the list drops focus and SearchActionTask is posted
                // to the list's queue, so it runs after this runnable returns.
                activity.resultList.post(new SearchActionTask(activity, (byte)0));
              }
            }
            else
            {
              SearchResultsAdapter adapter = (SearchResultsAdapter)activity.resultList.getAdapter();
              if (adapter == null)
              {
                adapter = new SearchResultsAdapter(activity);
                activity.resultList.setAdapter(adapter);
                activity.resultList.setEmptyView(activity.emptyStub);
              }
              // An empty vector lets the list show its empty view.
              adapter.items = new Vector();
              adapter.notifyDataSetChanged();
            }
          }
        }
        int searchType = search.currentPageType();
        InputMethodManager inputManager = (InputMethodManager)activity.getSystemService("input_method");
        // these page types are picked from a list instead of typed in
        if (searchType != 15 && searchType != 3 && searchType != 11 && searchType != 5 && searchType != 18 && searchType != 12 && searchType != 13 && searchType != 7)
        {
          // Typed page types get the search bar, focus and the soft keyboard, and the caption is
          // hidden.
          activity.searchBar.setVisibility(View.VISIBLE);
          activity.queryInput.setHint(activity.getCaptionForMode(searchType));
          activity.queryInput.requestFocus();
          inputManager.showSoftInput(activity.queryInput, 0);
          if (selectAll)
            activity.queryInput.selectAll();
          activity.captionView.setVisibility(View.GONE);
        }
        else
        {
          // List-picked page types hide the bar and the keyboard and show a caption instead: the
          // "enter" text followed by the mode caption.
          activity.searchBar.setVisibility(View.INVISIBLE);
          inputManager.hideSoftInputFromWindow(activity.queryInput.getWindowToken(), 0);
          activity.captionView.setVisibility(View.VISIBLE);
          StringBuilder sb = new StringBuilder();
          sb.append(activity.getText(R.string.enter));
          sb.append(" ");
          sb.append(activity.getCaptionForMode(searchType));
          String text = sb.toString();
          activity.captionView.setText(text);
        }
        // The hint is set again for every page type, so typed pages end up with the enter-prefixed
        // text rather than the bare caption set above.
        activity.queryInput.setHint(activity.getText(R.string.enter) + " " + activity.getCaptionForMode(searchType));
        // The debouncing flag is cleared once the results are applied.
        activity.debouncing = false;
        View progressBar = activity.progressBar;
        // The list is re-enabled only when there is a progress bar to hide.
        if (progressBar != null)
        {
          progressBar.setVisibility(View.GONE);
          activity.resultList.setEnabled(true);
        }
        return;
      }
        
      case 21:
      {
        SearchView.SearchAutoComplete autoComplete = (SearchView.SearchAutoComplete)target;
        // The keyboard is shown only while the field still has the focus.
        if (autoComplete.isFocused())
        {
          ((InputMethodManager)autoComplete.getContext().getSystemService("input_method")).showSoftInput(autoComplete, 0);
        }
        return;
      }
        
      case 22:
        ((StaggeredGridLayoutManager)target).invalidateSpanAssignments();
        return;
        
      case 23:
      {
        // Clicking the end icon and then jumping its drawables skips the pressed-state animation
        // that the click would start.
        View endIcon = ((TextInputLayout)target).findViewById(com.google.android.material.R.id.text_input_end_icon);
        endIcon.performClick();
        endIcon.jumpDrawablesToCurrentState();
        return;
      }
        
      case 24:
        ((Toolbar)target).dismissPopupMenus();
        return;
        
      case 25:
      {
        PanelWindowHolder holder = (PanelWindowHolder)target;
        Window.Callback callback = holder.windowCallback;
        Menu menu = holder.getMenu();
        MenuBuilder menuBuilder = null;
        // Only a MenuBuilder can pause item-change dispatch; other menus are rebuilt without the
        // pause.
        if ((menu instanceof MenuBuilder))
          menuBuilder = (MenuBuilder)menu;
        // stop and start bracket the rebuild; start is in finally so it runs even if a callback throws.
        if (menuBuilder != null)
          menuBuilder.stopDispatchingItemsChanged();
        try
        {
          // If either panel callback returns false, the menu is cleared again and left empty.
          menu.clear();
          if ((!callback.onCreatePanelMenu(0, menu)) || (!callback.onPreparePanel(0, null, menu)))
            menu.clear();
        }
        finally
        {
          if (menuBuilder != null)
            menuBuilder.startDispatchingItemsChanged();
        }
        return;
      }
        
      case 26:
      {
        ViewDragHelper drag = (ViewDragHelper)target;
        // Settles any running drag and sets the idle state.
        drag.abort();
        return;
      }
        
      case 27:
      {
        ViewPager pager = (ViewPager)target;
        // The next layout pass populates the pages around the current one again.
        pager.requestLayout();
        return;
      }
        
      case 28:
      {
        Api.Client client = ((SignOutHandler)((DispatchAdapter2)target).getTarget()).client;
        // The message names the client's concrete class. For a client of class X it reads "X
        // disconnecting because it was signed out.".
        String className = client.getClass().getName();
        String message = className.concat(" disconnecting because it was signed out.");
        client.disconnect(message);
        return;
      }
        
      default:
      {
        // Kind 29 and every kind with no case above end here. Code 4 is reported with no
        // resolution and no message.
        ConnectionResult result = new ConnectionResult(4, null, null);
        ClientConnectionTask task = (ClientConnectionTask)target;
        task.listener.onConnectionFailed(result);
        return;
      }
    } //end switch
  } //end run()
  
} //end
