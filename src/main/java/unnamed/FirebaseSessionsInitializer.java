/*
 * Starts session tracking at construction: it logs, calls ensureActive on the app holder, then
 * registers the lifecycle callbacks object on the Application. It then launches
 * SessionsInitCoroutine on a scope built from the background dispatcher.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import kotlin.coroutines.CoroutineContext;

public final class FirebaseSessionsInitializer {

    public final AppContextHolder app;
    public final SessionSettings2 settings;

    public FirebaseSessionsInitializer(AppContextHolder app, SessionSettings2 sessionSettings, CoroutineContext backgroundDispatcher, SessionLifecycleCallbacks sessionLifecycleServiceBinder) {
        this.app = app;
        this.settings = sessionSettings;
        Log.d("FirebaseSessions", "Initializing Firebase Sessions 3.0.8.");
        app.ensureActive();
        Context applicationContext = app.context.getApplicationContext();
        // Registration needs an Application context; any other context type ends in the error log
        // below, and no coroutine is started.
        if (applicationContext instanceof Application) {
            ((Application) applicationContext).registerActivityLifecycleCallbacks(sessionLifecycleServiceBinder);
            // Continue initialization on the background dispatcher
            CoroutineLauncher.launch(ScopeFactory.create(backgroundDispatcher), null, null, new SessionsInitCoroutine(this, sessionLifecycleServiceBinder, null, (byte) 0), 3);
            return;
        }
        Log.e("FirebaseSessions", "Failed to register lifecycle callbacks, unexpected context " + String.valueOf(applicationContext.getClass()) + ".");
    }
}
