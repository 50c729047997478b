package unnamed;

import android.view.View;

/**
 * The bounds of a list's children as a layout manager sees them: the parent's inner start and end
 * and each child's start and end including its margins.
 */
public interface DispatchInterfaceA {
    View getChildAt(int index);

    int getItemCount();

    int getScrollExtent();

    int getLeftOffset(View view);

    int getRightOffset(View view);
}
