package unnamed;

import androidx.recyclerview.widget.ListUpdateCallback;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The list an adapter shows, replaced by diffs computed off the main thread (TypedRunnable kind
 * 5 commits one). Only the diff of the latest scheduled generation is applied.
 */
public final class ListDiffer {
    public interface ListListener {
        void onCurrentListChanged(List previousList, List currentList);
    }

    public final ListUpdateCallback updateCallback;
    public final CopyOnWriteArrayList<ListListener> listeners = new CopyOnWriteArrayList<>();
    public List list;
    public List readOnlyList = Collections.emptyList();
    public int maxScheduledGeneration;

    public ListDiffer(ListUpdateCallback updateCallback) {
        this.updateCallback = updateCallback;
    }

    public final void onCurrentListChanged(List previousList, Runnable commitCallback) {
        for (ListListener listener : listeners) {
            listener.onCurrentListChanged(previousList, readOnlyList);
        }
        if (commitCallback != null) {
            commitCallback.run();
        }
    }
}
