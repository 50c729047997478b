package unnamed;

import java.text.Collator;
import java.util.Comparator;

/** Orders shop offers (kind 1 car, 2 truck, 3 upgrades) by name with the shop's collator. */
public final class ProductComparator implements Comparator<Object>
{
	public final ShopListState state;
	public final byte kind;

	public ProductComparator(ShopListState state, byte kind)
	{
		this.state = state;
		this.kind = kind;
	}

	@Override
	public int compare(Object a, Object b)
	{
		return ((Collator) state.collator).compare(((ProductOffer) a).name, ((ProductOffer) b).name);
	}
}
