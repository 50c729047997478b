/*
 * PlaybackControl implementation whose resume starts a purchase flow from the map screen, with the
 * flow chosen by kind; pause and setMuted do nothing.
 */
package unnamed;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.map.MapActivity;

public final class PurchaseCallback implements PlaybackControl {
    public final byte kind;
    public final MapActivity activity;

    public PurchaseCallback(MapActivity mapActivity, byte b) {
        this.kind = b;
        this.activity = mapActivity;
    }

    @Override
    public void pause() {
        switch (this.kind) {
        }
    }

    @Override
    public void resume() {
        switch (this.kind) {
            case 0:
                // Kind 0 asks the car session to start the remote-commands subscription purchase
                // from this activity, passing -1 through as given.
                NavigatorApplication.instance.getCarSession().startPurchase(this.activity, "subscription_remote_commands.12", -1);
                return;
            default:
                // Every other kind hands a BUY action with no extra data to the activity's map
                // manager.
                this.activity.startMapManagerAction("BUY", null);
                return;
        }
    }

    @Override
    public void setMuted(boolean z) {
        switch (this.kind) {
        }
    }

    private final void handleCancel() {
    }

    private final void handleFailure(boolean z) {
    }

    private final void handleRetry() {
    }

    private final void handleSuccess(boolean z) {
    }
}
