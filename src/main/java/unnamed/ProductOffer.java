package unnamed;

/** One store product of the map shop: its SKU, name, description, price and whether it is already purchased. */
public final class ProductOffer extends ProductNodeBase
{
	public final String id;
	public String name;
	public String description;
	public final boolean purchased;
	public final String price;
	/** The list row shows the description below the name. */
	public boolean detailsShown;

	public ProductOffer(String id, String name, String description, boolean purchased, String price, int level, boolean detailsShown)
	{
		super(level);
		this.id = id;
		this.name = name;
		this.description = description;
		this.purchased = purchased;
		this.price = price;
		this.detailsShown = detailsShown;
	}
}
