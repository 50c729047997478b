/*
 * Schedules and runs background checks for new map data through Firebase JobDispatcher, reading
 * settings from shared preferences. start() cancels existing jobs and schedules a recurring job
 * whose period depends on the early-maps setting. Unless a check thread is already running, it
 * also schedules a one-off job delayed by the time left since the last recorded check. When a job
 * fires, onStartJob creates a NotificationsThread under a shared lock and stores the check time
 * that start() later reads; onStopJob and onJobFinished both end that thread and clear the static
 * reference shared by every instance.
 */
package com.altevo.navigator.notifications;

import android.content.Context;
import android.content.SharedPreferences;

import com.firebase.jobdispatcher.Constraint;
import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;
import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;
import com.firebase.jobdispatcher.Trigger;
import com.altevo.navigator.LibraryHelper;
import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;

public class NewDataCheckScheduler extends JobService {

    public static final boolean DEBUGGER = false;
    public static final boolean FAST_VERSION = false;

    private static final String REPEATED_JOB_TAG = "repeated-check-for-new-data";
    private static final String FIRST_JOB_TAG = "check-for-new-data";
    private static final int CHECK_NEW_EARLY_DATA_PERIOD = 60 * 60 * 24; // 24 hours, early data is checked often
    private static final int CHECK_NEW_STABLE_DATA_PERIOD = 60 * 60 * 24 * 7; // 7 days, stable data is checked rarely

    private static NotificationsThread mNotificationsThread = null;
    private static final Object mNotificationsThreadLock = new Object();
    private static boolean mEarlyMaps = false;
    private static SharedPreferences mNavigatorSharedPreferences = null;

    static {
        // onStartJob returns false without doing any work if this native library did not load.
        LibraryHelper.LoadLibrary("navigator");
    }

    public static void start(Context applicationContext) {
        SharedPreferences prefs = getNavigatorSharedPreferences(applicationContext);
        // A missing setting counts as enabled, and if prefs is null the checks are still
        // scheduled.
        if (prefs != null && !prefs.getBoolean(applicationContext.getString(R.string.cfg_app_check_for_updates), true))
            return;

        // The flag is static and read by onStartJob when it builds the thread, so the thread uses
        // the value from the latest start() in this process.
        mEarlyMaps = prefs != null && prefs.getBoolean(applicationContext.getString(R.string.cfg_app_early_maps), false);
        int repeatPeriod = mEarlyMaps ? CHECK_NEW_EARLY_DATA_PERIOD : CHECK_NEW_STABLE_DATA_PERIOD;
        SharedPreferences notificationPreferences = getNotificationsSharedPreferences(applicationContext);
        long nowMills = System.currentTimeMillis();

        FirebaseJobDispatcher jobDispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(applicationContext));

        // Cancelling first drops jobs from earlier calls, so a changed period or disabled setting
        // takes effect.
        jobDispatcher.cancelAll();

        // start repeated job
        Job repeatjob = jobDispatcher.newJobBuilder()
                .setService(NewDataCheckScheduler.class)
                .setTag(REPEATED_JOB_TAG)
                .setConstraints(Constraint.ON_ANY_NETWORK)
                .setRecurring(true)
                .setReplaceCurrent(true)
                .setTrigger(Trigger.executionWindow(repeatPeriod, repeatPeriod))
                .build();
        // The trigger window has equal start and end, both in seconds, so the job recurs once per
        // period.
        jobDispatcher.schedule(repeatjob);

        synchronized (mNotificationsThreadLock) {
            // Returning here skips the one-off job, but the recurring job stays scheduled.
            if (mNotificationsThread != null) // run new data check only if the application periodic check is not running
                return;
        }

        long delay = 0;
        // schedule job according map type (early or stable maps) with delay given by last update check
        long previous = notificationPreferences.getLong(applicationContext.getString(R.string.cfg_app_last_update_check), -1);
        if (previous > 0)
            delay = repeatPeriod - (nowMills - previous) / 1000;
        if (delay < 5) delay = 5; // lower bound of the delay in seconds

        Job job = jobDispatcher.newJobBuilder()
                .setService(NewDataCheckScheduler.class)
                .setTag(FIRST_JOB_TAG)
                .setConstraints(Constraint.ON_ANY_NETWORK)
                .setRecurring(false)
                .setReplaceCurrent(true)
                .setTrigger(Trigger.executionWindow((int)delay, (int)delay))
                .build();
        jobDispatcher.schedule(job);
    }

    public static void stop(Context applicationContext) {
        FirebaseJobDispatcher dispatcherOnStop = new FirebaseJobDispatcher(new GooglePlayDriver(applicationContext));
        // cancelAll removes both the recurring and the one-off job.
        dispatcherOnStop.cancelAll();
    }

    @Override
    public boolean onStartJob(final JobParameters job) {
        // False tells the dispatcher no work is pending, and no reschedule is requested.
        if (!LibraryHelper.isLoaded())
            return false;
        NavigatorApplication app = NavigatorApplication.getInstance();
        if (app == null) {
            // Marks the job finished with a reschedule request.
            jobFinished(job, true);
            return false;
        }
        synchronized (mNotificationsThreadLock) {
            mNotificationsThread = new NotificationsThread(app, this, job);
            mNotificationsThread.setPreReleaseMapsFlag(mEarlyMaps);
            mNotificationsThread.start();
        }
        // save new check data stamp to be used by start() to delay check for new data
        getNotificationsSharedPreferences(getBaseContext()).edit().putLong(getBaseContext().getString(R.string.cfg_app_last_update_check), System.currentTimeMillis()).apply();
        // True keeps the job open while the thread works, until onJobFinished calls jobFinished.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters job) {
        synchronized (mNotificationsThreadLock) {
            if (mNotificationsThread != null) {
                mNotificationsThread.scheduleNotificationThreadDeath();
                mNotificationsThread = null;
            }
            // True asks the dispatcher to reschedule the stopped job.
            return true;
        }
    }

    public void onJobFinished(JobParameters parameters, boolean needsReschedule) {
        // The job is reported finished before the thread is told to end and its reference cleared.
        jobFinished(parameters, needsReschedule);
        synchronized (mNotificationsThreadLock) {
            if (mNotificationsThread != null) {
                mNotificationsThread.scheduleNotificationThreadDeath();
                mNotificationsThread = null;
            }
        }
    }

    static SharedPreferences getNavigatorSharedPreferences(Context context) {
        // Cached in a static field on first call, so later calls ignore their context argument.
        if (mNavigatorSharedPreferences == null)
            mNavigatorSharedPreferences =  context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_MULTI_PROCESS);
        return mNavigatorSharedPreferences;
    }

    static SharedPreferences getNotificationsSharedPreferences(Context context) {
        // Not cached, and kept in a file separate from the app settings, holding the last-check
        // timestamp.
        return context.getSharedPreferences(context.getPackageName() + "_notification_preferences", Context.MODE_PRIVATE);
    }
}
