package unnamed;

/**
 * A product sold in several periods (traffic): its SKU prefix, name, whether purchased, and the
 * prices of the periods in the order 12, 3 and 1 months (short: price, long: period and price).
 */
public final class ProductGroup extends ProductNodeBase
{
	public final String id;
	public final String name;
	public final String description;
	public final boolean purchased;
	public final String[] pricingShort;
	public final String[] pricingLong;

	public ProductGroup(String id, String name, String description, boolean purchased, String[] pricingShort, String[] pricingLong)
	{
		super(0);
		this.id = id;
		this.name = name;
		this.description = description;
		this.purchased = purchased;
		this.pricingShort = pricingShort;
		this.pricingLong = pricingLong;
	}
}
