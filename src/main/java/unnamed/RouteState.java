/*
 * Route state holding name, address, text and label strings, start and end modes and ids (-1 when
 * unset), and a selection code for two selectable entries numbered 2 and 3.
 */
package unnamed;

public class RouteState extends BaseRouteState
{
	public long startTime = 0L;
	public String name;
	public String address;
	public String text;
	// 1: nothing selected, 2 or 3: that one selected, 4: both 2 and 3 selected
	public int selection;
	public int startMode;
	public int endMode;
	public long startId;
	public long endId;
	public String label;

	public RouteState()
	{
		name = "";
		address = "";
		text = "";
		selection = 1;
		startMode = 1;
		endMode = 1;
		startId = -1L;
		endId = -1L;
		label = "";
	}

	/**
	 * Removing one entry from 4 leaves the other, and removing the single current selection gives
	 * 1. Any other call changes nothing.
	 */
	public final void deselect(int i)
	{
		if(selection == 4 && i == 2)
			selection = 3;
		else
		if(selection == 4 && i == 3)
			selection = 2;
		else
		if(selection == i)
			selection = 1;
	}

	/**
	 * With flag set, adding 3 to 2 or 2 to 3 gives 4; otherwise i replaces the selection.
	 */
	public final void select(int i, boolean flag)
	{
		if(flag)
			if(selection == 2 && i == 3)
				selection = 4;
			else
			if(selection == 3 && i == 2)
				selection = 4;
			else
				selection = i;
		else
			selection = i;
	}

	public final boolean isThirdSelected()
	{
		return selection == 3 || selection == 4;
	}

	public final boolean isSecondSelected()
	{
		return selection == 2 || selection == 4;
	}
}
