/*
 * Plain holder for four public int edges and one reference field.
 */
package unnamed;

public final class ViewRange
{
    public androidx.recyclerview.widget.g recycler;

    public int top;
    public int bottom;
    public int left;
    public int right;
}
