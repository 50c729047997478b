/*
 * Mutable holder for a list position, a count and two flags.
 */
package unnamed;

public final class ListState
{
	public int     position;
	public int     count;
	public boolean visible;
	public boolean enabled;
}
