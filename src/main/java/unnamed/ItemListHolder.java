/*
 * Wraps a PoiInfo with a list of children and counts those whose isFolder flag is set.
 */
package unnamed;

import com.altevo.navigator.map.poi.PoiInfo;

import java.util.Iterator;
import java.util.Vector;

public final class ItemListHolder extends PoiInfo {
   public final Vector children;

   public ItemListHolder(PoiInfo proxy) {
      super(proxy);
      this.children = new Vector();
   }

   /**
    * Returns 0 for an empty list; any child that is not an ItemEntry makes the cast throw
    * ClassCastException.
    */
   public final int countChecked() {
      int checked = 0;

      ItemEntry ie;
      for(Iterator it = this.children.iterator(); it.hasNext(); checked += ie.isFolder ? 1 : 0) {
         ie = (ItemEntry)it.next();
      }

      return checked;
   }
}
