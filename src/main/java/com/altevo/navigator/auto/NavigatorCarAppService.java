package com.altevo.navigator.auto;

import androidx.car.app.CarAppService;
import androidx.car.app.R;
import androidx.car.app.Session;
import androidx.car.app.validation.HostValidator;

/** NavigatorCarAppService — CarAppService for the Android Auto ecosystem.
 *
 */
public final class NavigatorCarAppService extends CarAppService {

    // Session created for the current car connection.
    public NavigatorSession session;

    // Most recently constructed service instance.
    public static NavigatorCarAppService instance;

    public NavigatorCarAppService() {
        // Every construction overwrites this static, so it refers to the latest instance only and
        // is never cleared here.
        instance = this;
    }

    /** Allows all hosts in debuggable builds, otherwise only the allow-listed hosts.
     *
     */
    @Override // androidx.car.app.CarAppService
    public final HostValidator createHostValidator() {
        // Flag bit 2 is ApplicationInfo.FLAG_DEBUGGABLE, so any host may bind to debuggable
        // builds.
        if ((getApplicationInfo().flags & 2) != 0) {
            return HostValidator.ALLOW_ALL_HOSTS_VALIDATOR;
        }
        return new HostValidator.Builder(getApplicationContext())
                .addAllowedHosts(R.array.hosts_allowlist_sample)
                .build();
    }

    /** Creates the NavigatorSession for this AA session.
     *
     */
    @Override // androidx.car.app.CarAppService
    public final Session onCreateSession() {
        NavigatorSession session = new NavigatorSession();
        // Each new session replaces the previous one, so this field holds only the latest.
        this.session = session;
        return session;
    }
}
