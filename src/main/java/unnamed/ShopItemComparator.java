/*
 * Orders BuyContentHelpers.ShopListItem objects by title through the compare method of the
 * BuyContent's collator field. Every kind value runs the same comparison.
 */
package unnamed;

import com.altevo.navigator.mapmanager.BuyContent;
import com.altevo.navigator.mapmanager.BuyContentHelpers;

import java.util.Comparator;

public final class ShopItemComparator implements Comparator {
    public final int kind;
    public final BuyContent content;

    @Override
    public final int compare(Object obj1, Object obj2) {
        int k = this.kind;
        BuyContent buyContent = this.content;
        // Both arguments are cast unchecked, so the comparator can only sort collections whose
        // elements are ShopListItem; anything else throws ClassCastException.
        BuyContentHelpers.ShopListItem shopListItem = (BuyContentHelpers.ShopListItem) obj1;
        BuyContentHelpers.ShopListItem shopListItem2 = (BuyContentHelpers.ShopListItem) obj2;
        switch (k) {
            case 0:
                return buyContent.collator.compare(shopListItem.title, shopListItem2.title);
            default:
                return buyContent.collator.compare(shopListItem.title, shopListItem2.title);
        }
    }

    public ShopItemComparator(BuyContent buyContent,int i) {
       this.kind=i;
       this.content=buyContent;
    }

}
