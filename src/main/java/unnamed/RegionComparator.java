package unnamed;

import java.text.Collator;
import java.util.Comparator;

/**
 * Orders the map manager's regions by name with the locale's collator: modes 0 and 1 compare RouteState entries
 * (remove and download lists), mode 2 the NamedTaskList groups of RegionsExpandableAdapter.
 */
public final class RegionComparator implements Comparator
{
	public final Collator collator;
	public final byte mode;

	public RegionComparator(Collator collator, byte mode)
	{
		this.collator = collator;
		this.mode = mode;
	}

	@Override
	public final int compare(Object first, Object second)
	{
		if (mode == 2)
			return collator.compare(((NamedTaskList) first).name, ((NamedTaskList) second).name);
		return collator.compare(((RouteState) first).name, ((RouteState) second).name);
	}
}
