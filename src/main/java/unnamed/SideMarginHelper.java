package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;

/**
 * Sizes and animates a view for one screen edge chosen by the side byte. Side 0 uses height plus
 * bottom margin and moves along Y. Side 1 uses width plus left margin and moves left along X. Any
 * other side uses width plus right margin and moves right along X. getSwipeDirection returns 1, 2
 * or 0 for those same three cases.
 */
public final class SideMarginHelper extends Preconditions2
{
    public final byte side;

    @Override
    public final int getOuterSize(final View view, final ViewGroup.MarginLayoutParams marginLayoutParams)
    {
        int measuredWidth;
        int margin;
        switch (side)
        {
            case 0:
                measuredWidth = view.getMeasuredHeight();
                margin = marginLayoutParams.bottomMargin;
                break;
            case 1:
                measuredWidth = view.getMeasuredWidth();
                margin = marginLayoutParams.leftMargin;
                break;
            default:
                measuredWidth = view.getMeasuredWidth();
                margin = marginLayoutParams.rightMargin;
                break;
        }

        // Gives the distance the view must travel to leave the screen past its margin: a height of
        // 120 with a bottom margin of 16 gives 136.
        return measuredWidth + margin;
    }

    @Override
    public final int getSwipeDirection()
    {
        switch (this.side)
        {
            case 0:
                return 1;
            case 1:
                return 2;
            default:
                return 0;
        }
    }

    @Override
    public final ViewPropertyAnimator animateOffset(final View view, final int amount) {
        return switch (this.side) {
            case 0 -> view.animate().translationY(amount);
            // Side 1 negates the amount, so a positive amount moves the view left; the other sides
            // move it down or right.
            case 1 -> view.animate().translationX(-amount);
            default -> view.animate().translationX(amount);
        };
    }

    public SideMarginHelper(byte b) {
        super();
        this.side = b;
    }
}
