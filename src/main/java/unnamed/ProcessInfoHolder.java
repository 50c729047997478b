/*
 * Captures a ProcessInfo for the current process when constructed. The shared
 * ProcessInfoCache.current is created at most once per registry, using a check of
 * registry.initialized both before and inside a lock on registry.lock.
 */
package unnamed;

import android.app.Application;
import android.os.Build;

public final class ProcessInfoHolder extends BaseComponent {
    public final ProcessInfo processInfo;
    public final ProcessConfig config;

    public ProcessInfoHolder(ProcessRegistry registry, ProcessConfig config) {
        this.config = config;
        boolean ready = registry.initialized;
        ProcessInfo info = ProcessInfoCache.current;
        if (!ready) {
            int myPid = android.os.Process.myPid();
            // From API 28 on, the name comes from Application.getProcessName(). On older versions
            // it is built from the pid with StringUtils.enclose.
            String processName = Build.VERSION.SDK_INT >= 28 ? Application.getProcessName() : StringUtils.enclose(myPid, "Process pid(", ")");
            synchronized (registry.lock) {
                // The flag is checked again under the lock so that constructors racing each other
                // create only one ProcessInfo. A constructor that loses the race reads the
                // winner's instance just below.
                if (!registry.initialized) {
                    ProcessInfoCache.current = new ProcessInfo(registry, myPid, processName);
                    registry.initialized = true;
                }
            }
            info = ProcessInfoCache.current;
        }
        this.processInfo = info;
    }
}
