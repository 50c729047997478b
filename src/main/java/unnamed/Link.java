/*
 * Holds source and target ints and a cost that defaults to 0xffff; toString prints them as
 * Link(source,target,cost).
 */
package unnamed;

public class Link {
	public int source = 0;
	public int target = 0;
	public int cost = 0xffff;

	@Override
	public final String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("Link(").append(source).append(",").append(target).append(",").append(cost).append(")");
		return sb.toString();
	}
}
