/*
 * Watches a path for FileObserver event mask 128 (MOVED_TO) and passes the reported path to each
 * Function1 in listeners. The list is copy-on-write, so listeners can be added or removed while
 * events are delivered on the observer's own thread.
 */
package unnamed;

import android.os.FileObserver;

import java.util.LinkedHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.jvm.functions.Function1;

public final class FileEventObserver extends FileObserver {
    public static final Object LOCK = new Object();
    public static final LinkedHashMap watchersByPath = new LinkedHashMap();
    public final CopyOnWriteArrayList listeners = new CopyOnWriteArrayList();

    public FileEventObserver(String path) {
        super(path, 128);
    }

    @Override
    public final void onEvent(int event, String path) {
        for (Function1 listener : (CopyOnWriteArrayList<Function1>) listeners) {
            listener.invoke(path);
        }
    }

}
