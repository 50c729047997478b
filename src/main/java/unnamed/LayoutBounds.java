/*
 * Draw item holding integer edges plus left and top padding, with its id passed to DrawItem.
 */
package unnamed;

public final class LayoutBounds extends DrawItem {
    public int left;
    public int right;
    public int top;
    public int bottom;
    public int padLeft;
    public int padTop;

    /// text representation
    @Override
    public final String toString()
    {
        // Bounds 1,2,3,4 with padding 5,6 give L,1,2,3,4,5,6.
        return String.format("L,%d,%d,%d,%d,%d,%d", left, right, top, bottom, padLeft, padTop);
    }

    public LayoutBounds(final int id)
    {
        super(id);
    }
}
