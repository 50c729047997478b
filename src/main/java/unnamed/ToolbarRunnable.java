package unnamed;

import com.altevo.navigator.map.MapToolbar;

/**
 * Posted work of the map toolbar: kind 0 is the toolbar's hide timer, kind 1 a hide asked for
 * from another thread. Both hide the toolbar on the UI thread.
 */
public final class ToolbarRunnable implements Runnable
{
    public final MapToolbar toolbar;
    public final byte kind;

    public ToolbarRunnable(MapToolbar toolbar, byte kind)
    {
        this.toolbar = toolbar;
        this.kind = kind;
    }

    @Override
    public void run()
    {
        toolbar.hide(false);
    }
}
