package com.altevo.navigator.map;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.altevo.navigator.R;

import unnamed.FileLogger;
import unnamed.DeferredTask2;
import unnamed.DelayedStartTask;

/*
    Controls the screen fragments of the map activity by tag ("MENU", "MAP", or "SELECT"):
    - MENU: the menu screen
    - MAP:  the map screen
    - SELECT: the map data selection screen
*/
public class MapFragmentsManager {


    public MapActivity activity;


    public MapFragmentsManager(){
    }


    /** Posts an update task to the UI thread. */
    public final void refresh(){

        if (activity != null) {
            // The update is always posted, never run inline, even when refresh is already called
            // on the UI thread.
            activity.runOnUiThread(new DelayedStartTask(this, 20));
        }

    } // refresh


    /** Returns the given fragment (or null if not found). */
    public final Fragment findFragment(String name){

        if (activity == null)
            return null;

        // find the fragment by name
        FragmentManager fm = activity.getSupportFragmentManager();
        return fm.findFragmentByTag(name);

    } // find_fragment


    /**
     Returns the tag of the visible screen fragment ("MENU", "MAP" or "SELECT")
     or an empty string if none of them is visible.
    */
    public final String getVisibleScreen(){
        if (activity == null)
            return "";

        FragmentManager fm = activity.getSupportFragmentManager();
        // Checked in the order MENU, MAP, SELECT, so if more than one is visible the earliest tag
        // wins.
        Fragment frag = fm.findFragmentByTag("MENU");
        if (frag != null && frag.isVisible())
            return "MENU";
        frag = fm.findFragmentByTag("MAP");
        if (frag != null && frag.isVisible())
            return "MAP";
        frag = fm.findFragmentByTag("SELECT");
        if (frag != null && frag.isVisible())
            return "SELECT";

        return "";
    } // get_visible_fragment_name


    /**
     Removes a fragment. Returns true if successful (found).
    */
    public final boolean removeFragment(String name, boolean animate){
        if (activity != null){
            // begin transaction
            FragmentManager fm = activity.getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            Fragment frag = fm.findFragmentByTag(name);
            if (frag != null){
                if (animate){
                    // The fade animators apply only to the enter and exit of this removal; the pop
                    // animations are cleared to 0.
                    ft.setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out, 0, 0);
                }
                try {
                    ft.remove(frag);
                    ft.commit();
                } catch (IllegalStateException ex){
                    ex.printStackTrace();
                }
                // Returns true once the fragment was found, even if the commit threw and it was
                // left in place.
                return true;
            }
        }
        return false;
    } // removeFragment



    /** Shows the MENU, MAP or SELECT fragment. */
    public final void showScreen(String screen){
        if (activity == null)
            return;

        // container holding the screen fragments
        final int container_id = R.id.fragment_container;

        // An empty screen name changes nothing and is only logged.
        if (!screen.equals("")) {
            FragmentManager fm = activity.getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            // Any screen that is neither "MENU" nor "SELECT", including unknown tags, falls
            // through to the map branch.
            boolean menu = (screen.equals("MENU"));
            boolean select = screen.equals("SELECT");
            if (menu)
                ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

            // existing fragments are reused, new ones are created only when missing
            MenuFragment menu_frag = (MenuFragment) fm.findFragmentByTag("MENU");
            MapFragment map_frag = (MapFragment) fm.findFragmentByTag("MAP");
            MapDataSelectionFragment select_frag = (MapDataSelectionFragment) fm.findFragmentByTag("SELECT");

            if (menu) {
                // When the map is on screen it first leaves full screen, then is replaced, so the
                // menu never sits on top of a live map.
                if (map_frag != null && map_frag.isVisible()) {
                    map_frag.setImmersive(false, false);

                    // replace the existing map fragment with the menu fragment
                    ft.replace(container_id, (menu_frag == null) ? new MenuFragment () : menu_frag, "MENU");
                    // The transaction is added to the back stack here, so the replaced fragment
                    // can come back on back navigation.
                    ft.addToBackStack(null);
                } else if(menu_frag == null) {
                    ft.add(container_id, new MenuFragment(), "MENU");
                } else {
                    ft.show(menu_frag); // reuse the existing menu
                }
            }
            else if (select) {
                if (select_frag == null)
                    ft.add(container_id, new MapDataSelectionFragment (), "SELECT");
                else
                    ft.show(select_frag); // reuse the existing fragment
            }
            else {
                if (menu_frag != null && menu_frag.isVisible()) {
                    // replace the existing menu fragment with the map fragment
                    ft.replace(container_id, (map_frag == null) ? new MapFragment () : map_frag, "MAP");
                    ft.addToBackStack(null);
                } else if(map_frag == null) {
                    // the map fragment is created later on the UI thread
                    activity.runOnUiThread(new DeferredTask2(26, this, ft));
                    return;
                } else {
                    ft.show(map_frag); // reuse the existing map
                }
            }

            boolean success;
            try {
                // success is assigned only inside the try; an IllegalStateException before or
                // during the commit leaves the screen unchanged and only prints the trace.
                success = !fm.isStateSaved();
                if (success) {
                    ft.commit();
                    // Committing when the manager has already saved its state would throw, so the
                    // transaction is committed allowing the state loss instead.
                    fm.executePendingTransactions(); // FragmentManager must execute all transactions
                } else
                    ft.commitAllowingStateLoss();
            } catch (IllegalStateException ex) {
                ex.printStackTrace();
            }

        } else {
            FileLogger.LOGGER.error("MapFragmentsManager.showScreen NO_FRAGMENT");
        }
    } // showScreen


} // class MapFragmentsManager
