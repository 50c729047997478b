package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.altevo.navigator.R;

import java.util.ArrayList;

/** Adapter of the map shop list: shows the rows of its nodes one after another and follows their changes. */
public final class NodeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ProductNode.Observer
{
	public final ArrayList<ProductNode> nodes = new ArrayList<>();
	/** Rows span the whole width in a grid. */
	public boolean fullSpan = true;

	public void add(ProductNode node)
	{
		int start = getItemCount();
		nodes.add(node);
		node.listener.observers.add(this);
		notifyItemRangeInserted(start, node.getItemCount());
	}

	/** The row at an adapter position. */
	public ProductNode getNode(int position)
	{
		int offset = 0;
		for (ProductNode node : nodes)
		{
			int count = node.getItemCount();
			if (position < offset + count)
				return node.getRow(position - offset);
			offset += count;
		}
		throw new IndexOutOfBoundsException("position " + position + " of " + getItemCount());
	}

	public int positionOf(ProductNode node)
	{
		int offset = 0;
		for (ProductNode n : nodes)
		{
			if (n == node)
				return offset;
			offset += n.getItemCount();
		}
		return -1;
	}

	@Override
	public int getItemCount()
	{
		int count = 0;
		for (ProductNode node : nodes)
			count += node.getItemCount();
		return count;
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
	{
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.buy_product_row, parent, false);
		return new RecyclerView.ViewHolder(view) {};
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
	{
		getNode(position).bind(holder.itemView);
	}

	@Override
	public void onItemRangeInserted(ProductNode node, int start, int count)
	{
		notifyItemRangeInserted(positionOf(node) + start, count);
	}

	@Override
	public void onItemRangeRemoved(ProductNode node, int start, int count)
	{
		notifyItemRangeRemoved(positionOf(node) + start, count);
	}
}
