package unnamed;

import com.altevo.navigator.mapmanager.MapManagerActivity;

/**
 * Runs on the map manager's UI thread when its licence check ends without a result: kind 0 when
 * the server answered with an error, so the manager goes on as without a licence; kind 1 when the
 * server could not be reached, so the user is asked to connect or to import from USB.
 */
public final class MainThreadTask implements Runnable {
    public final MultiTypeHandler owner;
    public final byte kind;

    public MainThreadTask(MultiTypeHandler owner, byte kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void run() {
        MapManagerActivity activity = (MapManagerActivity) owner.target;
        MapManagerActivity.busy = false;
        if (kind == 0) {
            activity.startDownload();
        } else {
            activity.promptConnection(true);
        }
    }
}
