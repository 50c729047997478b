package unnamed;

import java.util.List;

/**
 * One list diff scheduled on a ListDiffer: the list it leads to, the generation it was scheduled
 * under and the callback to run once the list is committed.
 */
public final class DiffTask {
    public final ListDiffer differ;
    public final int generation;
    public final List newList;
    public final Runnable commitCallback;

    public DiffTask(ListDiffer differ, int generation, List newList, Runnable commitCallback) {
        this.differ = differ;
        this.generation = generation;
        this.newList = newList;
        this.commitCallback = commitCallback;
    }
}
