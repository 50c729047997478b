package unnamed;

import java.util.ArrayList;

/**
 * A part of the map shop list: one row (header or item) or a tree of rows. Changes of the rows it
 * shows are reported to its observers (the parent tree or the adapter).
 */
public abstract class ProductNode
{
	/** Told when rows of a node are inserted or removed; positions are relative to that node. */
	public interface Observer
	{
		void onItemRangeInserted(ProductNode node, int start, int count);

		void onItemRangeRemoved(ProductNode node, int start, int count);
	}

	/** The observers of one node. */
	public static final class Observers
	{
		public final ArrayList<Observer> observers = new ArrayList<>();

		public void onItemRangeInserted(ProductNode node, int start, int count)
		{
			for (Observer observer : observers)
				observer.onItemRangeInserted(node, start, count);
		}

		public void onItemRangeRemoved(ProductNode node, int start, int count)
		{
			for (Observer observer : observers)
				observer.onItemRangeRemoved(node, start, count);
		}
	}

	public final Observers listener = new Observers();

	/** Registers the tree this node is shown in. */
	public final void setParent(ProductTreeNode parent)
	{
		listener.observers.add(parent);
	}

	/** Number of rows shown. */
	public abstract int getItemCount();

	/** The row at position (0 .. getItemCount() - 1). */
	public abstract ProductNode getRow(int position);

	/** Fills a row view; only rows are bound. */
	public void bind(android.view.View view)
	{
		throw new IllegalStateException("not a row");
	}
}
