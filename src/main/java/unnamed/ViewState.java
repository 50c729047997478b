/*
 * Plain mutable holder for a panel's views, flags, theme, level, orientation, saved Bundle,
 * presenter, controller, listener and host, with no behaviour of its own.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

public final class ViewState {
    public View primaryView;
    public View secondaryView;
    public int mode;
    public boolean enabled;
    public boolean visible;
    public boolean attached;
    public byte theme;
    public int level;
    public boolean ready;
    public Bundle savedState;
    public int orientation;
    public MenuBuilder presenter;
    public PanelController controller;
    public boolean pending;
    public PanelListener listener;
    public PanelHost host;
}
