package unnamed;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener of the map screen's street text: kind 1 opens the nearest results found for the
 * tapped point when the finger is lifted (TypedRunnable kind 22).
 */
public final class TouchListener implements View.OnTouchListener {
    public final Object fragment;
    public final byte kind;

    public TouchListener(Object fragment, byte kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        new TypedRunnable((byte) 22, this, event, false).run();
        // Consumed, so the lift of the finger is delivered here as well.
        return true;
    }
}
