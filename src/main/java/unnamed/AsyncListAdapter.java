/*
 * Keeps the shown items in a ListDiffer and answers item lookups, counts and getCurrentList from
 * the differ's current list. The constructor builds the differ with an AdapterListUpdateCallback
 * aimed at this object and registers a forwarding listener on it. submitList passes new lists,
 * with an optional callback, to the differ. onCurrentListChanged is an empty hook for subclasses.
 */
package unnamed;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class AsyncListAdapter extends androidx.recyclerview.widget.c
{
	private final ListChangeListener mListener =
			new ListChangeForwarder(this);
	final ListDiffer mDiffer;

	public AsyncListAdapter(ItemDiffCallback config)
	{
		// touches ListDiffer's static state before it is used
		Object defaults = ListDiffer.DEFAULTS;
		androidx.recyclerview.widget.AdapterListUpdateCallback updateCallback = new androidx.recyclerview.widget.AdapterListUpdateCallback(this);
		ExecutorService executor;
		// The lock makes constructors on different threads agree on one two-thread pool. The pool
		// is created on first use and then shared by every instance.
		synchronized (BackgroundExecutors.lock)
		{
			executor = BackgroundExecutors.executor;
			if (executor == null)
			{
				executor = Executors.newFixedThreadPool(2);
				BackgroundExecutors.executor = executor;
			}
		}
		DifferConfig differConfig = new DifferConfig((byte) 9, executor, config, false);
		mDiffer = new ListDiffer(updateCallback, differConfig);
		mDiffer.listeners.add(mListener);
	}

	public Object getItem(int position)
	{
		return mDiffer.currentList.get(position);
	}

	@Override
	public int getItemCount()
	{
		return mDiffer.currentList.size();
	}

	public void onCurrentListChanged(List<Object> previousList, List<Object> currentList)
	{
	}

	public void submitList(List list)
	{
		mDiffer.submitList(list, null);
	}

	public void submitList(List<Object> list, Runnable runnable)
	{
		mDiffer.submitList(list, runnable);
	}

	public List<Object> getCurrentList()
	{
		return mDiffer.currentList;
	}

}
