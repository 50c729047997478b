/*
 * Array-backed binary min-heap of HeapNode items ordered by compareTo. Each node stores its own
 * slot in index, which lets removeAt take out any element and not only the root. The element count
 * lives in a volatile int that is read and written through Unsafe at SIZE_OFFSET, and the static
 * block resolves that offset when the class loads. add appends at the end and calls siftUp;
 * removeAt moves the last element into the hole and sifts it up or down; swap keeps each moved
 * node's index equal to its slot.
 */
package unnamed;

import java.lang.reflect.Field;
import java.util.Arrays;

public abstract class BinaryHeap
{
    public HeapNode[] items;
    private volatile int _size$volatile;

    public static final long SIZE_OFFSET;

    public final void add(HeapNode item)
    {
        // The cast means an instance must also be a NodeHeap, or add throws ClassCastException.
        item.setHeap((NodeHeap) this);
        HeapNode[] arr = this.items;

        // The first add allocates 4 slots, and a full array doubles: at size 4 and length 4 it is
        // copied to length 8.
        if (arr == null)
        {
            arr = new HeapNode[4];
            this.items = arr;
        }
        else if (this.size() >= arr.length)
        {
            arr = Arrays.copyOf(arr, this.size() * 2);
            this.items = arr;
        }

        final int size = this.size();

        // The count is raised first, and the new item goes into the old last position, where
        // siftUp starts.
        UnsafeProvider.UNSAFE.putIntVolatile(this, BinaryHeap.SIZE_OFFSET, size + 1);
        arr[size] = item;
        item.index = size;
        this.siftUp(size);
    }

    public final int size()
    {
        return UnsafeProvider.UNSAFE.getIntVolatile(this, BinaryHeap.SIZE_OFFSET);
    }

    public final HeapNode removeAt(int i)
    {
        final HeapNode[] items = this.items;

        // Decrementing first makes size() the index of the last element, which is swapped into the
        // hole.
        UnsafeProvider.UNSAFE.putIntVolatile(this, BinaryHeap.SIZE_OFFSET, this.size() - 1);

        siftDown:
        if (i < this.size())
        {
            // When i was the last slot, this branch is skipped and the item is only detached
            // below.
            this.swap(i, this.size());

            // Parent of slot i is (i - 1) / 2, so i = 5 gives 2.
            final int n = (i - 1) / 2;

            if (i > 0)
            {
                HeapNode parent = items[i];
                HeapNode bestValue = items[n];

                // A moved element smaller than its parent goes up and never needs the sift down.
                if (parent.compareTo(bestValue) < 0)
                {
                    this.swap(i, n);
                    this.siftUp(n);

                    break siftDown;
                }
            }

            while (true)
            {
                // Children of i sit at 2i + 1 and 2i + 2, so i = 1 gives 3 and 4.
                int bestIndex = i * 2 + 1;

                if (bestIndex >= this.size())
                {
                    break;
                }

                HeapNode[] list = this.items;

                int rightIndex = bestIndex + 1;

                if (rightIndex < this.size())
                {
                    HeapNode leftValue = list[bestIndex];
                    HeapNode rightValue = list[rightIndex];

                    // The smaller child is chosen so the heap order holds after the swap.
                    if (rightValue.compareTo(leftValue) < 0)
                    {
                        bestIndex = rightIndex;
                    }
                }

                HeapNode current = list[i];
                HeapNode bestValue = list[bestIndex];

                // Equal values stop the descent, which saves swaps on ties.
                if (current.compareTo(bestValue) <= 0)
                {
                    break;
                }

                this.swap(i, bestIndex);
                i = bestIndex;
            }
        }

        // After the swap, the removed node sits in the old last slot; nulling that slot drops the
        // array's reference to it.
        HeapNode item = items[this.size()];

        item.setHeap(null);
        item.index = -1;
        items[this.size()] = null;

        return item;
    }

    public final void siftUp(int n)
    {
        while (n > 0)
        {
            final HeapNode[] items = this.items;

            final int n2 = (n - 1) / 2;
            Comparable bestValue = items[n2];
            HeapNode current = items[n];

            // Equal values also stop here, so ties keep their order along the path.
            if (bestValue.compareTo(current) <= 0)
            {
                break;
            }

            this.swap(n, n2);
            n = n2;
        }
    }

    public final void swap(int n, int n2)
    {
        final HeapNode[] items = this.items;

        HeapNode current = items[n2];
        HeapNode axisItem = items[n];

        items[n] = current;
        items[n2] = axisItem;
        // Both nodes get their new slot so a later removeAt(index) finds the right element.
        current.index = n;
        axisItem.index = n2;
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        // Generic erasure makes the cast unchecked, so any Throwable escapes undeclared; the
        // return type lets callers write throw.
        throw (T) thrown;
    }

    static
    {
        try
        {
            // The offset is looked up by field name, so renaming the field makes class
            // initialization fail.
            final Field f = BinaryHeap.class.getDeclaredField("_size$volatile");

            SIZE_OFFSET = UnsafeProvider.UNSAFE.objectFieldOffset(f);
        }
        catch (Throwable e)
        {
            throw sneakyThrow(e);
        }
    }
}
