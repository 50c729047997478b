package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import com.altevo.navigator.auto.support.NavigationService;
import com.altevo.navigator.map.MapActivity;
import com.altevo.navigator.mapmanager.NavigatorUsbDataImport;
import com.altevo.navigator.search.NearestResults;
import com.altevo.navigator.search.Search;

import java.util.ArrayList;
import java.util.function.Consumer;

/**
 * Consumer whose type code fixes both the stored target and the accepted argument type. A mismatch
 * fails with ClassCastException.
 */
public final class ResultConsumer
    implements Consumer
{

    public final byte type;
    public final Object target;

    public ResultConsumer(Object target, byte type)
    {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void accept(Object value)
    {
        switch (type)
        {
        case 0:
            {
                NearestResults nearestResults = (NearestResults)target;
                MapActivity mapActivity = (MapActivity)value;
                Search.getInstance().showOnStreetView(nearestResults, mapActivity);
                return;
            }

        case 1:
            {
                Bitmap bitmap = (Bitmap)target;
                // The session's listener shows the bitmap while its routing screen is up, posted to
                // the car context's main looper.
                ((NavigationService.Listener)value).onSignpostUpdated(bitmap);
                return;
            }

        default:
            {
                NavigatorUsbDataImport usbImport = (NavigatorUsbDataImport)target;
                RegionTree regionTree = (RegionTree)value;
                ArrayList countries = usbImport.countries;
                // A null tree leaves the list and the state unchanged.
                if (regionTree != null)
                {
                    // Replaces the map list instead of appending to it. An empty tree only logs a
                    // warning; the country list is still shown and the view refreshes.
                    countries.clear();
                    countries.addAll(regionTree.regions);
                    // The adapter holds this same list, so it is only told to refresh.
                    if (usbImport.countryAdapter != null)
                        usbImport.countryAdapter.notifyDataSetChanged();
                    if (countries.isEmpty())
                    {
                        NavigatorUsbDataImport.LOG.warning("Downloaded DCF file does not contain any map");
                    }
                    usbImport.uiState = NavigatorUsbDataImport.UiState.COUNTRY_LIST_DISPLAYED;
                    usbImport.updateUi();
                }
                return;
            }
        }
    }
}
