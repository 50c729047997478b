package unnamed;

import android.view.View;

/**
 * Bounds of the children of a list's layout: where the list starts and ends and where a child
 * starts and ends along the scrolling direction.
 */
public interface ItemCallback {
    View getChildAt(int index);

    int getItemCount();

    int getRemainingCount();

    int getChildStart(View view);

    int getChildEnd(View view);
}
