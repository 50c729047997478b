// Stand-in for the HERE SDK map view (not served on Maven Central): a map renderer that can't be had
// here. A plain view that draws no map; only the members the code calls.
package com.here.sdk.mapview;

import android.content.Context;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    public MapView(Context context) {
        super(context);
    }

    /** The redraw posted to the UI thread: the view is drawn again. */
    public static void b(MapView view) {
        view.invalidate();
    }
}
