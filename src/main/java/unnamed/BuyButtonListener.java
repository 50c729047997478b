/*
 * Click listener that starts the map manager's BUY action through the MapActivity singleton,
 * passing no argument.
 */
package unnamed;

import android.view.View;

import com.altevo.navigator.map.MapActivity;

public final class BuyButtonListener implements View.OnClickListener
{
    @Override
    public final void onClick(final View view) {
        MapActivity.instance.startMapManagerAction("BUY", null);
    }
}
