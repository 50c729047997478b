/*
 * Reports one holder's move animation to its ListItemAnimator. Start and end are dispatched to the
 * animator. At the end the holder is taken out of mMoveAnimations and the animator checks whether
 * all animations are done.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

public final class MoveAnimatorListener extends AnimatorListenerAdapter
{
	public final ListItemAnimator adapter;
	public final androidx.recyclerview.widget.g holder;
	public final int deltaX;
	public final View view;
	public final int deltaY;
	public final ViewPropertyAnimator animator;

	public MoveAnimatorListener(ListItemAnimator itemAnimator, androidx.recyclerview.widget.g holder, int deltaX, View view, int deltaY,
						 ViewPropertyAnimator animation)
	{
		super();
		this.adapter = itemAnimator;
		this.holder = holder;
		this.deltaX = deltaX;
		this.view = view;
		this.deltaY = deltaY;
		this.animator = animation;
	}

	@Override
	public void onAnimationCancel(Animator animator)
	{
		// On cancel, only the axes that actually moved are reset to zero translation.
		if (deltaX != 0)
		{
			view.setTranslationX(0);
		}
		if (deltaY != 0)
		{
			view.setTranslationY(0);
		}
	}

	@Override
	public void onAnimationEnd(Animator animator)
	{
		// Detaching the listener first keeps it from firing again when the same
		// ViewPropertyAnimator runs a later animation on this view.
		this.animator.setListener(null);
		adapter.dispatchMoveFinished(holder);
		adapter.mMoveAnimations.remove(holder);
		adapter.dispatchFinishedWhenDone();
	}

	@Override
	public void onAnimationStart(Animator animator)
	{
		adapter.dispatchMoveStarting(holder);
	}
}
