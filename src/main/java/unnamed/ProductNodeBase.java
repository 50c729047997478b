package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of the map shop's product tree (section headers, product groups, offers), before it is
 * turned into list rows. A node added as a child sits one level below its parent.
 */
public class ProductNodeBase
{
	public String value;
	public int level;
	public final ArrayList children = new ArrayList();

	public ProductNodeBase(int level)
	{
		this.level = level;
	}

	public final void addChildren(List nodes)
	{
		for (Object node : nodes)
			((ProductNodeBase) node).level = level + 1;
		children.addAll(nodes);
	}

	public final boolean hasChildren()
	{
		return !children.isEmpty();
	}
}
