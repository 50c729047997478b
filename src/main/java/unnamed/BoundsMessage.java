/*
 * A drawing item whose toString writes five integers as a comma-separated record after the letter
 * B; for example, 1, 2, 3, 4 and 0 give "B,1,2,3,4,0".
 */
package unnamed;

public final class BoundsMessage extends DrawItem {
   public int x;
   public int y;
   public int w;
   public int h;
   public int extra;

   @Override
   public final String toString() {
      Object[] args = new Object[]{this.x, this.y, this.w, this.h, this.extra};
      return String.format("B,%d,%d,%d,%d,%d", args);
   }

   public BoundsMessage(int value) {
      super(value);
   }
}
