/*
 * Runnable that refreshes a menu fragment's navigate and vehicle buttons from four state flags
 * captured at construction. run does nothing if the fragment has no live activity. Otherwise it
 * sets the vehicle icon, then picks a label and background for the navigate button by priority:
 * simulating, then navigating, then replaying, then navigate-to.
 */
package unnamed;

import android.app.Activity;

import com.altevo.navigator.R;
import com.altevo.navigator.RtgNav;
import com.altevo.navigator.map.MenuFragment;
import com.altevo.navigator.vehiclesmanager.Vehicles;
import android.view.View;

public final class MenuNavigateUpdater implements Runnable {
    public final MenuFragment fragment;
    public final boolean navigateTo;
    public final boolean navigating;
    public final boolean replaying;
    public final boolean simulating;

    /**
     * The argument order is simulating, navigating, replaying, navigateTo, which differs from the
     * order of the field declarations.
     */
    public MenuNavigateUpdater(MenuFragment menuFragment, boolean simulating, boolean navigating, boolean replaying, boolean navigateTo) {
        this.fragment = menuFragment;
        this.simulating = simulating;
        this.navigating = navigating;
        this.replaying = replaying;
        this.navigateTo = navigateTo;
    }

    @Override
    public final void run() {
        MenuFragment menuFragment = this.fragment;
        Activity activity = menuFragment.getActivity();
        // Skips all UI work when the fragment is detached or its activity is finishing or
        // destroyed.
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        try {
            // Falls back to a fixed icon when looking up the active vehicle's icon throws.
            menuFragment.vehicleButton.setIcon(Vehicles.getActiveIconResource());
        } catch (Exception e) {
            menuFragment.vehicleButton.setIcon(R.drawable.ic_navigation_white_24dp);
        }
        boolean simulating = this.simulating;
        boolean navigating = this.navigating;
        boolean replaying = this.replaying;
        boolean navigateTo = this.navigateTo;
        String string = null;
        // The first true flag wins; for example, with simulating and navigating both true, the
        // simulation-off label is shown.
        if (simulating) {
            string = menuFragment.getString(R.string.menu_sim_off);
            menuFragment.navigateButton.setBackgroundResource(R.drawable.btn_navigate_stop);
            // The vehicle button is hidden only in the three running states and is
            // otherwise left as it was.
            menuFragment.vehicleButton.setVisibility(View.GONE);
        } else if (navigating) {
            string = menuFragment.getString(R.string.menu_nav_off);
            menuFragment.navigateButton.setBackgroundResource(R.drawable.btn_navigate_stop);
            menuFragment.vehicleButton.setVisibility(View.GONE);
        } else if (replaying) {
            string = menuFragment.getString(R.string.menu_replay_off);
            menuFragment.navigateButton.setBackgroundResource(R.drawable.btn_navigate_stop);
            menuFragment.vehicleButton.setVisibility(View.GONE);
        } else if (navigateTo) {
            // The label is the prompt, a space, the destination name and a question mark, and only
            // this branch sets the plain navigate background.
            string = menuFragment.getString(R.string.navigate_to) + " " + RtgNav.getInstance().destinationName() + "?";
            menuFragment.navigateButton.setBackgroundResource(R.drawable.btn_navigate);
        }
        // With no flag set, string is still null when passed here, and the button's background is
        // left as it was.
        menuFragment.navigateButton.setText(string);
        // The button is shown in every case, including the no-flag case.
        menuFragment.navigateButton.setVisibility(View.VISIBLE);
    }
}
