package unnamed;

/** A group of offers (car maps, truck maps, ...) with its title and description; promo marks it as on offer. */
public final class ProductGroupNode extends ProductNodeBase
{
	public final String title;
	public final String description;
	public final boolean promo;

	public ProductGroupNode(String title, String description, boolean promo)
	{
		super(0);
		this.title = title;
		this.description = description;
		this.promo = promo;
	}
}
