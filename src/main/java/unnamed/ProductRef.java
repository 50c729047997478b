package unnamed;

/** A purchased map group and the data version it was bought at (for its upgrade offer). */
public final class ProductRef
{
	public final String name;
	public final int version;

	public ProductRef(String name, int version)
	{
		this.name = name;
		this.version = version;
	}
}
