package unnamed;

import com.altevo.navigator.map.poi.PoiInfo;

/**
 * One checkable POI type under its group in the disabled-POIs dialog: the type id and whether it
 * is shown (isFolder carries the enabled state; unchecked types are saved as disabled).
 */
public final class ItemEntry extends PoiInfo {
    public final int id;
    public boolean isFolder;

    public ItemEntry(PoiInfo poi) {
        super(poi);
        this.id = poi.category;
    }
}
