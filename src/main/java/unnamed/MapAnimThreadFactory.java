/*
 * Supplies new threads for submitted runnables, all carrying one fixed name.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

public final class MapAnimThreadFactory implements ThreadFactory {
    @Override
    public final Thread newThread(Runnable r) {
        return new Thread(r, "MF GLESMapView::anim");
    }
}
