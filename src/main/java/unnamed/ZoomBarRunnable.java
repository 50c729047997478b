/*
 * Hides or shows a VerticalZoomBar with its animations, chosen by mode. Mode 0 starts the hide
 * animation only while the bar is visible. Any other mode shows the bar if it is gone and then
 * re-arms the bar's hideTask on its handler to run 2000 ms later.
 */
package unnamed;

import com.altevo.navigator.map.VerticalZoomBar;
import android.view.View;

public final class ZoomBarRunnable implements Runnable {
    public final int mode;
    public final VerticalZoomBar bar;

    public ZoomBarRunnable(VerticalZoomBar zoomBar, int mode) {
        this.mode = mode;
        this.bar = zoomBar;
    }

    @Override // java.lang.Runnable
    public final void run() {
        VerticalZoomBar verticalZoomBar = this.bar;
        switch (this.mode) {
            case 0:
                if (verticalZoomBar.getVisibility() == View.VISIBLE) {
                    verticalZoomBar.startAnimation(verticalZoomBar.hideAnimation);
                    break;
                }
                break;
            default:
                ZoomBarRunnable hideTask = verticalZoomBar.hideTask;
                // The show animation runs only while the bar is gone, so repeated calls
                // don't restart it.
                if (verticalZoomBar.getVisibility() == View.GONE) {
                    verticalZoomBar.startAnimation(verticalZoomBar.showAnimation);
                    verticalZoomBar.setVisibility(View.VISIBLE);
                }
                // Removing the pending hideTask before posting it again makes each call restart
                // the 2000 ms delay instead of queuing a second run.
                verticalZoomBar.handler.removeCallbacks(hideTask);
                verticalZoomBar.handler.postDelayed(hideTask, 2000L);
                break;
        }
    }
}
