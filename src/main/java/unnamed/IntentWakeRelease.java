package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Keeps the device awake while a wakeful message intent is handed to the messaging service, and releases the wake lock once
 * the service took it.
 */
public final class IntentWakeRelease implements OnSuccessListener<Void> {
    public static final Object monitor = new Object();
    public static final String EXTRA_WAKEFUL_INTENT = "com.google.firebase.iid.WakeLockHolder.wakefulintent";
    public static PowerManager.WakeLock wakeLockHolder;

    public final Intent intent;

    public IntentWakeRelease(Intent intent) {
        this.intent = intent;
    }

    public static void acquireWakeLock(Context context) {
        if (wakeLockHolder == null) {
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            wakeLockHolder = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "wake:com.google.firebase.iid.WakeLockHolder");
            wakeLockHolder.setReferenceCounted(true);
        }
    }

    @Override
    public void onSuccess(Void unused) {
        synchronized (monitor) {
            if (wakeLockHolder != null && intent.getBooleanExtra(EXTRA_WAKEFUL_INTENT, false)) {
                intent.putExtra(EXTRA_WAKEFUL_INTENT, false);
                wakeLockHolder.release();
            }
        }
    }
}
