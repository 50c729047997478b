package unnamed;

/** A region covered by a shop group; highlighted regions are shown in bold. */
public final class ProductRegion
{
	public final String name;
	public final boolean highlighted;

	public ProductRegion(String name, boolean highlighted)
	{
		this.name = name;
		this.highlighted = highlighted;
	}
}
