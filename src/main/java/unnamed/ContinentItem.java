package unnamed;

import com.altevo.navigator.ProVersion.Continent;

/**
 * One row of the buy-continent-maps list: the continent and the state of its purchase.
 */
public final class ContinentItem {
    public final Continent continent;
    public final PurchaseState purchaseState;

    public ContinentItem(Continent continent, PurchaseState purchaseState) {
        this.continent = continent;
        this.purchaseState = purchaseState;
    }
}
