/*
 * Runnable whose byte type picks one of two RecyclerView jobs: 0 may request layout, set J or call
 * p depending on F and K; any other value runs pending item animations when an animator is set,
 * then sets A0 false.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

public final class LayoutOrAnimationRunner implements Runnable
{
	public final byte type;
	public final RecyclerView recyclerView;

	public LayoutOrAnimationRunner(RecyclerView recyclerView, byte type)
	{
		this.type = type;
		this.recyclerView = recyclerView;
	}

	@Override
	public final void run()
	{
		byte type = this.type;
		RecyclerView recyclerView = this.recyclerView;
		switch(type)
		{
			case 0:
				// Does nothing unless H holds and no layout is already requested.
				if(recyclerView.H && !recyclerView.isLayoutRequested())
				{
					if(!recyclerView.F)
					{
						recyclerView.requestLayout();
					}
					else if(recyclerView.K)
					{
						recyclerView.J = true;
					}
					else
					{
						recyclerView.p();
					}
				}
				break;
			default:
				androidx.recyclerview.widget.d itemAnimator = recyclerView.c0;
				if(itemAnimator != null)
				{
					itemAnimator.runPendingAnimations();
				}
				recyclerView.A0 = false;
		}
	}
}
