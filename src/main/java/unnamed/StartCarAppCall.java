/*
 * Wraps one of two car-app remote calls so it can run later as a RemoteUtils.RemoteCall: kind 0
 * passes the stored IStartCarApp and intent to CarAppNotificationBroadcastReceiver.a, and any
 * other kind passes them to CarContext.l. Either way, that call's result is returned.
 */
package unnamed;

import android.content.Intent;

import androidx.car.app.CarContext;
import androidx.car.app.IStartCarApp;
import androidx.car.app.notification.CarAppNotificationBroadcastReceiver;
import androidx.car.app.utils.RemoteUtils;

public final class StartCarAppCall implements RemoteUtils.RemoteCall {
    public final int kind;
    public final IStartCarApp startCarApp;
    public final Intent intent;

    public StartCarAppCall(IStartCarApp iStartCarApp, Intent intent, int i) {
        this.kind = i;
        this.startCarApp = iStartCarApp;
        this.intent = intent;
    }

    @Override // androidx.car.app.utils.RemoteUtils.RemoteCall
    public final Object call() {
        switch (this.kind) {
            case 0:
                return CarAppNotificationBroadcastReceiver.a(this.startCarApp, this.intent);
            default:
                return CarContext.l(this.startCarApp, this.intent);
        }
    }
}
