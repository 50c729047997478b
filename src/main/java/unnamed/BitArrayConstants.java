/*
 * The static initializer sizes a table for zero capacity through BitArrayFactory, fills it when
 * slots is nonzero, and sets a marker byte; EMPTY_LONGS ends up a shared zero-length array.
 */
package unnamed;

import java.util.Arrays;

public abstract class BitArrayConstants {
   public static final long[] EMPTY_LONGS;

   static {
      long[] table = BitArrayFactory.baseTable;
      int capacity = BitArrayFactory.capacityFor(0);
      int slots;
      if (capacity > 0) {
         slots = Math.max(7, BitArrayFactory.bitsFor(capacity));
      } else {
         slots = 0;
      }

      if (slots != 0) {
         // length rounds slots plus 8 up to whole 8-byte words; for example 7 slots give (22 & ~7)
         // >> 3 = 2.
         int length = (slots + 15 & ~7) >> 3;
         table = new long[length];
         Arrays.fill(table, 0, length, -9187201950435737472L);
      }

      // Mark the sentinel byte at the end of the table
      int index = slots >> 3;
      int shift = (slots & 7) << 3;
      long word = table[index];
      long mask = 255L << shift;
      table[index] = word & ~mask | mask;
      long[] values = new long[slots];
      EMPTY_LONGS = new long[0];
   }
}
