/*
 * Copies SharedRegistry.instance into registry once at class load, reading it while holding the
 * GmsFeatures.class lock.
 */
package unnamed;

public abstract class ExtensionRegistryHolder
{
	public static final VisibilityHelper registry;

	static
	{
		VisibilityHelper value;
		synchronized(GmsFeatures.class)
		{
			value = SharedRegistry.instance;
		}
		registry = value;
	}
}
