package unnamed;

import java.util.ArrayList;

/**
 * A product group of the map shop list: its header row, then (when expanded) the rows of its
 * children. Clicking the header expands or collapses it.
 */
public final class ProductTreeNode extends ProductNode implements ProductNode.Observer
{
	public final ProductItemNode header;
	public final ArrayList<ProductNode> children = new ArrayList<>();
	public boolean expanded;

	public ProductTreeNode(ProductItemNode header, boolean expanded)
	{
		this.header = header;
		this.expanded = expanded;
		header.tree = this;
	}

	@Override
	public int getItemCount()
	{
		int count = 1;
		if (expanded)
			for (ProductNode child : children)
				count += child.getItemCount();
		return count;
	}

	@Override
	public ProductNode getRow(int position)
	{
		if (position == 0)
			return header;
		int offset = 1;
		for (ProductNode child : children)
		{
			int count = child.getItemCount();
			if (position < offset + count)
				return child.getRow(position - offset);
			offset += count;
		}
		throw new IndexOutOfBoundsException("row " + position + " of " + getItemCount());
	}

	/** Shows or hides the children's rows. */
	public void toggle()
	{
		int count = getItemCount() - 1;
		expanded = !expanded;
		if (expanded)
			listener.onItemRangeInserted(this, 1, getItemCount() - 1);
		else
			listener.onItemRangeRemoved(this, 1, count);
	}

	/** Position of the first row of child within this node. */
	public int rowOf(ProductNode child)
	{
		int offset = 1;
		for (ProductNode node : children)
		{
			if (node == child)
				return offset;
			offset += node.getItemCount();
		}
		return -1;
	}

	@Override
	public void onItemRangeInserted(ProductNode node, int start, int count)
	{
		if (expanded)
			listener.onItemRangeInserted(this, rowOf(node) + start, count);
	}

	@Override
	public void onItemRangeRemoved(ProductNode node, int start, int count)
	{
		if (expanded)
			listener.onItemRangeRemoved(this, rowOf(node) + start, count);
	}
}
