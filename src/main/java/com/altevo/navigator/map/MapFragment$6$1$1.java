/*
 * Runs on the UI thread to recolour toolbar item 2: red when rtgNav reported a waypoint at the
 * pressed point, blue otherwise. It updates the item's stored icon and also the matching view
 * already in the toolbar rows, if one is found.
 */
package com.altevo.navigator.map;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.altevo.navigator.R;

class MapFragment$6$1$1 implements Runnable
{
    @Override
    public void run()
    {
        int drawableRes = (wasNavigating) ? R.drawable.mf_dot_red_drawable : R.drawable.mf_dot_blue_drawable;
        MapToolbar.Item item = parent.toolbar.findItem(2);

        // If this toolbar has no item 2, there is nothing to recolour.
        if (item == null)
            return;

        // iconRes is stored on the item itself. The on-screen view for it, if any, is located and
        // updated separately below.
        item.iconRes = drawableRes;

        View fromView = null;
        if (parent.toolbar.firstRow != null)
        {
            for (int i = 0; i < parent.toolbar.firstRow.getChildCount(); ++i)
            {
                View view = parent.toolbar.firstRow.getChildAt(i);
                // Each child's tag is its index into toolbar.items, and untagged children are
                // skipped. The local item is reused here, so after the loops it no longer refers
                // to the item that findItem returned.
                Object tag = view.getTag();

                if (tag != null)
                {
                    item = parent.toolbar.items.get((int)tag);
                    if (item.itemId == 2)
                    {
                        fromView = view;
                        break;
                    }
                }
            }
        }

        // the second row is searched only when there is a first row
        if ((fromView == null) && (parent.toolbar.firstRow != null) && (parent.toolbar.secondRow != null))
        {
            for (int i = 0; i < parent.toolbar.secondRow.getChildCount(); ++i)
            {
                View view = parent.toolbar.secondRow.getChildAt(i);
                Object tag = view.getTag();

                if (tag != null)
                {
                    item = parent.toolbar.items.get((int)tag);
                    if (item.itemId == 2)
                    {
                        fromView = view;
                        break;
                    }
                }
            }
        }

        // An ImageButton gets the drawable as its image and a Button gets it as its top compound
        // drawable; any other view type is left unchanged.
        if (fromView != null)
        {
            if (fromView instanceof ImageButton)
                ((ImageButton)fromView).setImageResource(drawableRes);
            else if (fromView instanceof Button)
                ((Button)fromView).setCompoundDrawablesWithIntrinsicBounds(0, drawableRes, 0, 0);
        }
    }

    public final MapFragment$6$1 parent;
    public final boolean wasNavigating;

    public MapFragment$6$1$1(MapFragment$6$1 p, boolean an)
    {
        parent = p;
        wasNavigating = an;
    }
}
