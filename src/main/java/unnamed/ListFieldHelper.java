/*
 * Returns a writable list for the field at offset n; a non-mutable list is replaced in the object
 * by a larger copy.
 */
package unnamed;

public final class ListFieldHelper
{
    public static ProtoList ensureMutableList(long n, Object o) {
        final ProtoList list = (ProtoList)UnsafeAccess.getObject(n, o);
        if (!((BaseProtoList)list).mutable) {
            final int size = list.size();
            int n2;
            // Capacity is 10 for an empty list, else twice the size; for example, 7 elements give
            // 14.
            if (size == 0) {
                n2 = 10;
            }
            else {
                n2 = size * 2;
            }
            final ProtoList copy = ((ResizableProtoList)list).copyWithCapacity(n2);
            UnsafeAccess.putObject(o, n, copy);
            return copy;
        }
        return list;
    }
}
