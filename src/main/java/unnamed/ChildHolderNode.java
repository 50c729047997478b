/*
 * Holds child widgets in an array whose first childCount slots are in use, and registers them in a
 * shared group before expanding each one.
 */
package unnamed;

import java.util.ArrayList;

public abstract class ChildHolderNode extends LayoutWidget
{
	public LayoutWidget[] children = new LayoutWidget[4];
	public int childCount = 0;

	public final void addDependents(int depth, WidgetGroup state, ArrayList list)
	{
		for(int i = 0; i < childCount; i++)
		{
			LayoutWidget child = children[i];
			ArrayList items = state.widgets;
			if(!items.contains(child))
			{
				items.add(child);
			}
		}
		// Second pass: every child is already in state.widgets before the first collectDependents
		// call runs.
		for(int i = 0; i < childCount; i++)
		{
			BaseSingleton.collectDependents(children[i], depth, list, state);
		}
	}

	public void release()
	{
	}
}
