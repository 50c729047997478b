/*
 * Draw item holding four edges; toString gives, for example, "C,0,0,10,20" for left 0, top 0,
 * right 10, bottom 20.
 */
package unnamed;

public final class CropRect extends DrawItem {

    public int left;
    public int top;
    public int right;
    public int bottom;

    @Override
    public final String toString()
    {
        return String.format("C,%d,%d,%d,%d", left, top, right, bottom);
    }

    public CropRect(int i) {
        super(i);
    }
}
