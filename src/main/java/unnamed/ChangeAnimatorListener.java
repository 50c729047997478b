/*
 * Animator listener for one side of a RecyclerView item change animation, chosen by a byte: 0
 * selects the old holder and any other value the new one. On start it reports the change as
 * starting to the item animator. On end it removes itself from the property animator and resets
 * the view's alpha to 1 and its translations to 0. It then reports the change finished, removes
 * the holder from the animator's running change animations and calls dispatchFinishedWhenDone.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.recyclerview.widget.RecyclerView;

/// change animator listener
public final class ChangeAnimatorListener extends AnimatorListenerAdapter
{
    /// old and new view holders of the change
    public final ChangeHolders holder;

    /**
     * 0 means the old holder side, reported to the dispatch calls as true; any other value means
     * the new holder side, reported as false.
     */
    public final byte dispatchChange;

    public final ListItemAnimator itemAnimator;

    public final ViewPropertyAnimator animator;

    public final View itemView;

    public ChangeAnimatorListener(final ListItemAnimator itemAnimator,
                              final ChangeHolders holder, final ViewPropertyAnimator animator, final View view, final byte whence)
    {
        this.dispatchChange = whence;
        this.itemAnimator = itemAnimator;
        this.holder = holder;
        this.animator = animator;
        this.itemView = view;
    }

    @Override
    public void onAnimationStart(final Animator animator)
    {
        switch (this.dispatchChange)
        {
            case 0:
                final RecyclerView.ViewHolder oldHolder = this.holder.oldHolder;
                this.itemAnimator.dispatchChangeStarting(oldHolder, true);
                return;

            default:
                final RecyclerView.ViewHolder newHolder = this.holder.newHolder;

                this.itemAnimator.dispatchChangeStarting(newHolder, false);
                return;
        }
    }

    @Override
    public void onAnimationEnd(final Animator animation)
    {
        switch (this.dispatchChange)
        {
            case 0:
                // cleanup
                this.animator.setListener(null);
                this.itemView.setAlpha(1.0f);
                this.itemView.setTranslationX(0.0f);
                this.itemView.setTranslationY(0.0f);

                final RecyclerView.ViewHolder oldHolder = this.holder.oldHolder;
                itemAnimator.dispatchChangeFinished(oldHolder, true);
                itemAnimator.mChangeAnimations.remove(this.holder.oldHolder);
                itemAnimator.dispatchFinishedWhenDone();
                return;

            default:
                // cleanup
                this.animator.setListener(null);
                this.itemView.setAlpha(1.0f);
                this.itemView.setTranslationX(0.0f);
                this.itemView.setTranslationY(0.0f);

                final RecyclerView.ViewHolder newHolder = this.holder.newHolder;
                itemAnimator.dispatchChangeFinished(newHolder, false);
                itemAnimator.mChangeAnimations.remove(this.holder.newHolder);
                itemAnimator.dispatchFinishedWhenDone();
                return;
        }
    }
}
