/*
 * Runnable that carries out one of three deferred actions, chosen by type. Type 0 tells a snapshot
 * of EmojiCompat init callbacks that loading succeeded or failed. Type 1 dismisses a dialog on a
 * MapActivity. Any other type starts a nearest-place search at a MapFragment's last touch point.
 * The constructors set type, payload and code, and run casts the payload to the class that its
 * type expects, so a payload of the wrong class throws ClassCastException in run.
 */
package unnamed;

import androidx.emoji2.text.EmojiCompat;
import androidx.fragment.app.FragmentActivity;

import com.altevo.navigator.map.MapActivity;
import com.altevo.navigator.map.MapFragment;
import com.altevo.navigator.search.Search;

import java.util.ArrayList;
import java.util.List;

public final class CallbackRunner implements Runnable {
    public final byte type;
    public final Object payload;
    public final byte code;
    private Throwable throwable;

    /**
     * Builds a type 0 runner: a code of 1 means success, and any other code makes run pass
     * throwable to each callback's onFailed.
     */
    public CallbackRunner(List list, int code, Throwable throwable) {
        this.type = 0;
        Preconditions2.checkNotNull(list, "initCallbacks cannot be null");
        // Copied, so later changes to the caller's list do not change which callbacks run.
        this.payload = new ArrayList<>(list);
        this.code = (byte) code;
        this.throwable = throwable;
    }

    @Override
    public final void run() {
        byte type = this.type;
        byte code = this.code;
        int i = 0;
        Object payload = this.payload;
        switch (type) {
            case 0:
                ArrayList arrayList = (ArrayList) payload;
                int size = arrayList.size();
                // Every code other than 1, including 0, is treated as failure.
                if (code != 1) {
                    while (i < size) {
                        ((EmojiCompat.InitCallback) arrayList.get(i)).onFailed(this.throwable);
                        i++;
                    }
                } else {
                    while (i < size) {
                        ((EmojiCompat.InitCallback) arrayList.get(i)).onInitialized();
                        i++;
                    }
                }
                return;
            case 1:
                MapActivity activity = (MapActivity) payload;
                try {
                    if (code == 26) {
                        activity.getNavigatorApp().loggerDialog.dismiss();
                    } else if (code == 31) {
                        activity.getNavigatorApp().progressDialog.dismiss();
                    } else {
                        activity.dismissDialog(code);
                    }
                    return;
                } catch (Exception e) {
                    // Any exception from the dismiss is logged and swallowed, so run still returns
                    // normally.
                    AppLogger.LOGGER.logException(e);
                    return;
                }
            // Every type other than 0 and 1 lands here, so the payload must be a MapFragment.
            default:
                int[] mapPoint = new int[2];
                MapFragment mapFragment = (MapFragment) payload;
                // Fills mapPoint with the map coordinates of the last touch, after truncating the
                // float screen coordinates to int.
                mapFragment.app.mapInstance.screenToMap(mapPoint, (int) mapFragment.mapMediator.lastTouchX, (int) mapFragment.mapMediator.lastTouchY);
                Search search = Search.getInstance();
                FragmentActivity fragmentActivity = mapFragment.getActivity();
                int x = (int) mapFragment.mapMediator.lastTouchX;
                int y = (int) mapFragment.mapMediator.lastTouchY;
                // The new controller is installed before the old search thread is interrupted and
                // the new one started.
                search.controller = new TaggedHolder((byte) 12, this, mapPoint, false);
                Thread thread = search.currentTask;
                // currentTask holds only one thread: a running search is interrupted, not joined,
                // before it is replaced.
                if (thread != null) {
                    thread.interrupt();
                }
                search.currentTask = new NearestSearchThread(search, fragmentActivity, x, y);
                search.currentTask.start();
                return;
        }
    }

    /**
     * throwable stays null here, and code is narrowed to a byte, so a value outside -128..127
     * wraps; for example 300 becomes 44.
     */
    public CallbackRunner(Object payload, int code, byte type) {
        this.type = type;
        this.payload = payload;
        this.code = (byte) code;
    }
}
