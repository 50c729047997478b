/*
 * Entry of type 3 holding a key and value; addEntry appends one to a route.
 */
package unnamed;

public final class ValueEntry extends BaseEntry
{
	public static void addEntry(CustomRouteEntry out, String key, String value)
	{
		BaseEntry v = new ValueEntry(3, out);
		v.key = key;
		v.value = value;
		out.entries.add(v);
	}

	public ValueEntry(int t, CustomRouteEntry out)
	{
		super(t, out);
	}
}
