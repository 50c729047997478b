/*
 * Reacts to a tap in the car-screen data download list. Built with a RegionAction, it toggles
 * whether that region is queued for download and redraws the list from a new builder. Built with
 * an ItemList.Builder, it only rebuilds and refreshes the list through that builder. The
 * constructor used sets mode, and mode alone picks the branch in onClick.
 */
package unnamed;

import androidx.car.app.CarToast;
import androidx.car.app.model.ItemList;
import androidx.car.app.model.OnClickListener;

import com.altevo.navigator.auto.DataDownloadScreen;
import com.altevo.navigator.auto.support.MapDataMap;
import com.altevo.navigator.mapmanager.region.RegionAction;
import com.altevo.navigator.mapmanager.region.RegionDcf;

public final class DataDownloadClickListener implements OnClickListener {
  public final int mode;
  public final DataDownloadScreen screen;
  public final MapDataMap mapData;
  /**
   * Holds a RegionAction in mode 0 and an ItemList.Builder otherwise; onClick casts it back by
   * mode, so the two must stay paired.
   */
  public final Object payload;
  
  public DataDownloadClickListener(DataDownloadScreen screen, MapDataMap mapData, ItemList.Builder payload) {
    this.mode = 1;
    this.screen = screen;
    this.mapData = mapData;
    this.payload = payload;
  }

  public DataDownloadClickListener(DataDownloadScreen dataDownloadScreen, RegionAction regionAction, MapDataMap mapDataMap) {
    this.mode = 0;
    this.screen = dataDownloadScreen;
    this.payload = regionAction;
    this.mapData = mapDataMap;
  }

  @Override // androidx.car.app.model.OnClickListener
  public final void onClick() {
    switch (mode) {
      case 0: {
        RegionAction regionAction = (RegionAction) this.payload;
        // A required region keeps its action unchanged; the tap only shows a toast and skips the
        // redraw.
        if (regionAction.type == RegionDcf.RegionType.REGION_REQUIRED) {
          CarToast.makeText(this.screen.getCarContext(), "Part of required data, will be downloaded automatically", CarToast.LENGTH_SHORT).show();
          return;
        }
        if (regionAction.action == RegionAction.ActionType.ACTION_DOWNLOAD) {
          CarToast.makeText(this.screen.getCarContext(), "Removed from download list", CarToast.LENGTH_SHORT).show();
          regionAction.setAction(RegionAction.ActionType.ACTION_NONE, true);
        } else {
          CarToast.makeText(this.screen.getCarContext(), "Added to download list", CarToast.LENGTH_SHORT).show();
          regionAction.setAction(RegionAction.ActionType.ACTION_DOWNLOAD, true);
        } 
        // A fresh builder is used here, while mode 1 passes the same builder it was given on every
        // click.
        this.screen.buildList(this.mapData, new ItemList.Builder());
        this.screen.refreshList();
        return;
      }
      default: {
        screen.buildList(mapData, (ItemList.Builder) payload);
        screen.refreshList();
        return;
      }
    }
  }
}
