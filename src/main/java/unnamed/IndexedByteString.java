/*
 * A byte string over a whole array, which is stored as given, without copying. substring returns
 * the shared EMPTY for length zero, otherwise an ArrayByteString view over the same array.
 * Equality compares arrays directly with another IndexedByteString, compares this string against
 * the start of an ArrayByteString, and otherwise hands the comparison to the other string.
 */
package unnamed;

import java.io.IOException;
import java.util.Arrays;

public final class IndexedByteString extends FlatByteString {
   public final byte[] bytes;

   public IndexedByteString(byte[] bytes) {
      // getClass() throws NullPointerException for a null array.
      bytes.getClass();
      this.bytes = bytes;
   }

   @Override
   public final byte byteAt(int index) {
      return this.bytes[index];
   }

   @Override
   public final int size() {
      return this.bytes.length;
   }

   @Override
   public final FlatByteString substring(int beginIndex, int endIndex) {
      byte[] bytes = this.bytes;
      int length = ByteString2.checkRange(beginIndex, endIndex, bytes.length);
      if (length == 0) {
         return ByteString2.EMPTY;
      }
      // The view starts at beginIndex, shares this array, and uses the length that checkRange
      // returned.
      return new ArrayByteString(bytes, beginIndex, length);
   }

   @Override
   public final void copyTo(int count, byte[] target) {
      // Copies the first count bytes to the start of target. A count larger than either array
      // makes arraycopy throw IndexOutOfBoundsException.
      System.arraycopy(this.bytes, 0, target, 0, count);
   }

   @Override
   public final void writeTo(ProtoOutput output) throws IOException {
      byte[] bytes = this.bytes;
      output.writeRawBytes(bytes, 0, bytes.length);
   }

   @Override
   public final boolean equalsOther(ByteString2 other)
   {
      boolean isIndexed = other instanceof IndexedByteString;
      byte[] bytes = this.bytes;
      if (isIndexed) {
         return Arrays.equals(bytes, ((IndexedByteString) other).bytes);
      }
      
      boolean isArray = other instanceof ArrayByteString;
      if (isArray)
      {
         ArrayByteString array = (ArrayByteString) other;
         int otherLength = array.length;
         int thisLength = bytes.length;
         // Against an ArrayByteString, a longer this throws instead of returning false.
         if (thisLength > otherLength)
         {
            // 20 covers the literal text "Length too large: " (18 characters) plus ", " (2). For
            // lengths 5 and 3 that gives 1 + 20 + 1 = 22.
            int capacity = String.valueOf(thisLength).length() + 20 + String.valueOf(otherLength).length();
            String message = new StringBuilder(capacity).append("Length too large: ").append(thisLength).append(", ").append(otherLength).toString();
            throw new IllegalArgumentException(message);
         }
         
         // Compares this string's bytes with the other's first thisLength bytes from its offset.
         // For example, [1,2] against a view [1,2,3] returns true.
         if (thisLength <= otherLength)
         {
            if (isIndexed) {
               return ByteString2.rangeEquals(bytes, 0, ((IndexedByteString) other).bytes, 0, thisLength);
            }
            
            if (isArray) {
               return ByteString2.rangeEquals(bytes, 0, array.bytes, array.offset, thisLength);
            }
            
            return other.substring(0, thisLength).equals(substring(0, thisLength));
         }
         
         ErrorReporter2.reportRangeError(String.valueOf(thisLength).length() + 27 + String.valueOf(otherLength).length(), "Ran off end of other: 0, ", thisLength, ", ", otherLength);
         return false;
      }

      // For any other type, the other string's equalsOther decides.
      return other.equalsOther(this);
   }

   @Override
   public final int partialHash(int seed, int length) {
      // Hashes the first length bytes from index 0, continuing from seed.
      return ByteString2.partialHash(seed, this.bytes, 0, length);
   }
}
