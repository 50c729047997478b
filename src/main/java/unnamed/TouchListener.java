package unnamed;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener of the map screen's street text: kind 1 opens the nearest results found for the
 * tapped point when the finger is lifted (TypedRunnable kind 22, on a thread per touch).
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
        // Each touch is handled on a thread of its own; the event is always consumed.
        new Thread(new TypedRunnable((byte) 22, this, event, false), "MF MapFragment::onCreateView setOnTouchListener").start();
        return true;
    }
}
