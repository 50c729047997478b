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

    public ResultConsumer(Object obj, byte byte0)
    {
        type = byte0;
        target = obj;
    }

    @Override
    public final void accept(Object obj)
    {
        byte byte0 = type;
        Object obj1 = target;
        switch (byte0)
        {
        case 0:
            {
                NearestResults nearestresults = (NearestResults)obj1;
                MapActivity mapactivity = (MapActivity)obj;
                Search.getInstance().showOnStreetView(nearestresults, mapactivity);
                return;
            }

        case 1:
            {
                Bitmap bitmap = (Bitmap)obj1;
                // The session's listener shows the bitmap while its routing screen is up, posted to
                // the car context's main looper.
                ((NavigationService.Listener)obj).onSignpostUpdated(bitmap);
                return;
            }

        default:
            {
                NavigatorUsbDataImport navigatorusbdataimport = (NavigatorUsbDataImport)obj1;
                RegionTree regiontree = (RegionTree)obj;
                FileLogger filelogger = NavigatorUsbDataImport.LOG;
                ArrayList arraylist = navigatorusbdataimport.countries;
                // A null tree leaves the list and the state unchanged.
                if (regiontree != null)
                {
                    // Replaces the map list instead of appending to it. An empty tree only logs a
                    // warning; the country list is still shown and the view refreshes.
                    arraylist.clear();
                    arraylist.addAll(regiontree.regions);
                    // The adapter holds this same list, so it is only told to refresh.
                    if (navigatorusbdataimport.countryAdapter != null)
                        navigatorusbdataimport.countryAdapter.notifyDataSetChanged();
                    if (arraylist.isEmpty())
                    {
                        NavigatorUsbDataImport.LOG.warning("Downloaded DCF file does not contain any map");
                    }
                    navigatorusbdataimport.uiState = NavigatorUsbDataImport.UiState.COUNTRY_LIST_DISPLAYED;
                    navigatorusbdataimport.updateUi();
                }
                return;
            }
        }
    }
}
