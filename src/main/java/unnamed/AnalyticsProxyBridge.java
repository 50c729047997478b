/*
 * Adapts one AnalyticsDeferredProxy to three Crashlytics callback interfaces, so the same proxy
 * can serve as breadcrumb source, event logger and handler for a deferred provider. Each callback
 * hands the held proxy and its own arguments straight to a static method of that proxy class, and
 * the bridge keeps no state of its own.
 */
package unnamed;

import android.os.Bundle;

import com.google.firebase.crashlytics.AnalyticsDeferredProxy;
import com.google.firebase.crashlytics.internal.analytics.AnalyticsEventLogger;
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbHandler;
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbSource;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

public final class AnalyticsProxyBridge implements BreadcrumbSource, AnalyticsEventLogger, Deferred.DeferredHandler {
  public final AnalyticsDeferredProxy deferredProxy;

  public AnalyticsProxyBridge(AnalyticsDeferredProxy analyticsDeferredProxy) {
    this.deferredProxy = analyticsDeferredProxy;
  }

  @Override
  public void handle(Provider provider) {
    AnalyticsDeferredProxy.a(deferredProxy, provider);
  }

  @Override
  public void logEvent(String str, Bundle bundle) {
    AnalyticsDeferredProxy.b(deferredProxy, str, bundle);
  }

  @Override
  public void registerBreadcrumbHandler(BreadcrumbHandler breadcrumbHandler) {
    AnalyticsDeferredProxy.c(deferredProxy, breadcrumbHandler);
  }
}
