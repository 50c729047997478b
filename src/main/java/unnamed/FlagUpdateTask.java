/*
 * Applies one boolean to an element of the map screen when given the MapActivity; the kind byte
 * picks both the element and the type of target. Kinds 0–2 work on a MapFragment: 0 shows or hides
 * the active indicator, 1 swaps the recorder button icon, and 2 decides the HUD mode. The toolbar
 * constructor fixes kind 3, which sets toolbar item 2 to the skip or flag icon and updates the
 * button showing it.
 */
package unnamed;

import com.altevo.navigator.navigation.NavigationStatus;
import com.altevo.navigator.navigation.SimulateRoute;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.altevo.navigator.R;
import com.altevo.navigator.map.MapActivity;
import com.altevo.navigator.map.MapFragment;
import com.altevo.navigator.map.MapToolbar;

import java.util.function.Consumer;

public final class FlagUpdateTask implements Consumer<MapActivity> {
    public final byte kind;
    /**
     * This is a MapFragment for kinds 0–2 and a MapToolbar for any other kind. A mismatched pair
     * makes the cast in accept throw ClassCastException.
     */
    public final Object target;
    public final boolean enabled;

   public FlagUpdateTask(MapFragment f, boolean enabled, byte kind) {
      this.kind = kind;
      this.target = f;
      this.enabled = enabled;
   }

   public FlagUpdateTask(boolean enabled, MapToolbar toolbar) {
      this.kind = 3;
      this.enabled = enabled;
      this.target = toolbar;
   }

    @Override
    public void accept(MapActivity activity)
    {       
        switch (this.kind) {
            case 0:
            {
                MapFragment fragment = (MapFragment) this.target;
                ImageView indicator = fragment.activeIndicator;
                if(indicator != null) { 
                    // INVISIBLE keeps the indicator's layout space, unlike GONE.
                    indicator.setVisibility(this.enabled ? View.VISIBLE : View.INVISIBLE);  
                }    
                return;
            }
            case 1:
            {
                MapFragment fragment = (MapFragment) this.target;
                // Enabled shows the replaying icon; disabled shows the pause icon.
                fragment.recorderPauseButton.setImageResource((this.enabled ? R.drawable.ic_btn_replaying_nmea : R.drawable.ic_btn_pause_nmea));
                return;
            }
            case 2:
            {
                MapFragment fragment = (MapFragment) this.target;
                boolean show = false;
                // The HUD panels show only when enabled and either navigation is active or the
                // route simulator is running.
                if(this.enabled) {
                    // Example: enabled while not navigating, with no simulator session, leaves
                    // show false, so HUD mode is turned off.
                    if(!NavigationStatus.isNavigating(true)) {
                        SimulateRoute session = fragment.app.licenseChecker;
                        if(session != null && session.runnable.running) {
                            show = true;
                        }
                    } else {
                        show = true;
                    }
                }
                fragment.applyHudMode(show);
                return;
            }
            default:
            {
                MapToolbar toolbar = (MapToolbar) this.target;
                int icon;
                if(this.enabled) {
                    icon = R.drawable.ic_skip_wpt_36dp;
                } else {
                    icon = R.drawable.ic_flag_wpt_36dp;
                }
                // The item's count field is set to the icon resource, and then the view showing
                // that item is searched for.
                ToolbarButtonState item = toolbar.findItem(2);
                if(item != null) {
                    item.count = icon;
                    // When topRow is null, bottomRow is not searched either, so only the item is
                    // updated.
                    LinearLayout primaryBar = toolbar.topRow;
                    View view = null;
                    if(primaryBar != null) {
                        // Look for the button in the primary bar first, then in the secondary one
                        for(int i = 0; i < toolbar.topRow.getChildCount(); i++) {
                            View child = toolbar.topRow.getChildAt(i);
                            Object tag = child.getTag();
                            // Each child's tag is an Integer index into toolbar.items. A child
                            // matches when that item's titleRes is 2.
                            if(tag != null && ((ToolbarButtonState) toolbar.items.get(((Integer) tag).intValue())).titleRes == 2) {
                                view = child;
                                break;
                            }
                        }
                        if(view == null && toolbar.bottomRow != null) {
                            for(int i = 0; i < toolbar.bottomRow.getChildCount(); i++) {
                                View child = toolbar.bottomRow.getChildAt(i);
                                Object tag = child.getTag();
                                if(tag != null && ((ToolbarButtonState) toolbar.items.get(((Integer) tag).intValue())).titleRes == 2) {
                                    view = child;
                                    break;
                                }
                            }
                        }
                    }
                    if(view != null) {
                        // An ImageButton gets the icon as its image; a Button gets it as its top
                        // compound drawable.
                        if(view instanceof ImageButton) {
                            ((ImageButton) view).setImageResource(icon);
                        } else if(view instanceof Button) {
                            ((Button) view).setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
                        }
                    }
                }
                return;
            }
        }
    }
}
