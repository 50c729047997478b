/*
 * Gives each position a span size taken only from the adapter's fullSpan flag: 1 when it is set, 0
 * otherwise.
 */
package unnamed;

public final class AdapterSpanSizeLookup extends BaseSpanSizeLookup {
   public AdapterSpanSizeLookup(NodeAdapter adapter) {
      this.adapter = adapter;
   }

   @Override
   public final int getSpanSize(int position) {
      NodeAdapter adapter = this.adapter;
      int spanSize = adapter.fullSpan ? 1 : 0;

      // The node lookup's result is unused, and an out-of-range position is swallowed, so such
      // positions still get the flag-based value.
      try {
         adapter.getNode(position);
      } catch (IndexOutOfBoundsException e) {
      }

      return spanSize;
   }

   public final NodeAdapter adapter;
}
