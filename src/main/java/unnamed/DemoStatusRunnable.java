/*
 * Works out the demo-version state from the days left in the trial and in the extra period,
 * records it with NavigatorApplication.setDemoMode, and posts a DemoDialogRunnable with the
 * matching message to the activity's UI thread. Counts and preferences are read through
 * appContext, while strings and the UI-thread post go through activity, so run() can execute off
 * the UI thread. Branches are tried in order: unreadable start info, trial days left, extra days
 * left, then expired.
 */
package unnamed;

import android.content.Context;
import android.preference.PreferenceManager;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.utils.DemoVersionActivity;
import com.altevo.utils.log.LogCore;

public final class DemoStatusRunnable implements Runnable {
    public final DemoVersionActivity activity;
    public final DemoVersionActivity appContext;
    public final boolean registered;

    public DemoStatusRunnable(DemoVersionActivity demoVersionActivity, DemoVersionActivity demoVersionActivity2, boolean z) {
        this.activity = demoVersionActivity;
        this.appContext = demoVersionActivity2;
        this.registered = z;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Context context = this.appContext;
        int daysLeft = DemoVersionActivity.getDemoDaysLeft(context);
        int extraDaysLeft = DemoVersionActivity.getExtraDaysLeft(context);
        DemoVersionActivity demoActivity = this.activity;
        boolean z = this.registered;
        // Integer.MIN_VALUE is the count the log below reports as invalid first-start info; the
        // stored preference is dropped, and the dialog gets 0 days.
        if (daysLeft == Integer.MIN_VALUE) {
            PreferenceManager.getDefaultSharedPreferences(context).edit().remove(context.getString(2132017667)).apply();
            LogCore.instance.info("DEMO VERSION - APP OFFLINE, INVALID FIRST APP START INFO - UNABLE TO CHECK EXPIRATION");
            NavigatorApplication.instance.setDemoMode(NavigatorApplication.DemoMode.UNCHECKED_EXPIRATION_DEMO);
            String message = demoActivity.getString(2132017672);
            demoActivity.runOnUiThread(new DemoDialogRunnable(demoActivity, message, false, false, 0, z, -1));
            return;
        }
        LogCore log = LogCore.instance;
        log.info("DEMO VERSION: " + daysLeft + " DAYS LEFT (not registration)");
        log.info("DEMO VERSION: " + extraDaysLeft + " EXTRA DAYS LEFT (registered)");
        // A missing key reads as "", so an absent registration is treated like an empty one in the
        // extra-days branch.
        String registration = context.getSharedPreferences(androidx.preference.PreferenceManager.b(context), 0)
                .getString(context.getString(2132017577), "");
        NavigatorApplication.DemoMode mode = NavigatorApplication.DemoMode.DEMO;
        // Only a strictly positive count opens a branch, so 0 or negative days fall through; for
        // example, daysLeft 0 with extraDaysLeft 5 and no registration ends in
        // EXPIRED_NO_REGISTRATION_DEMO with 5 days.
        if (daysLeft > 0) {
            String message = context.getString(2132017668);
            NavigatorApplication.instance.setDemoMode(mode);
            demoActivity.runOnUiThread(new DemoDialogRunnable(demoActivity, message, false, false, daysLeft, z, 2132017642));
            return;
        }
        if (extraDaysLeft > 0) {
            String message = context.getString(2132017668);
            if (registration.isEmpty()) {
                NavigatorApplication.instance.setDemoMode(NavigatorApplication.DemoMode.EXPIRED_NO_REGISTRATION_DEMO);
                demoActivity.runOnUiThread(new DemoDialogRunnable(demoActivity, message, true, false, extraDaysLeft, z, 2132018914));
                return;
            }
            NavigatorApplication.instance.setDemoMode(mode);
            demoActivity.runOnUiThread(new DemoDialogRunnable(demoActivity, message, true, true, extraDaysLeft, z, 2132017642));
            return;
        }
        // Both counts are 0 or less here, yet the dialog still receives extraDaysLeft.
        log.info("DEMO VERSION - TRIAL PERIOD EXPIRED");
        String message = context.getString(2132017670);
        NavigatorApplication.instance.setDemoMode(NavigatorApplication.DemoMode.EXPIRED_DEMO);
        demoActivity.runOnUiThread(new DemoDialogRunnable(demoActivity, message, false, false, extraDaysLeft, z, 2132017823));
    }
}
