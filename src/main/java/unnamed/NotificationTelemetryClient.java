/*
 * Google Play services client for the client notification telemetry service. It supplies the
 * minimum APK version, feature list, service descriptor and start action that the BaseGmsClient
 * connection uses, and turns the service's binder into an interface.
 */
package unnamed;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

public final class NotificationTelemetryClient extends BaseGmsClient
{

  // constructor
  public NotificationTelemetryClient(Context context, Looper looper, int id, ClientSettings2 clientSettings, ConnectionCallbacks connectionCallbacks, ConnectionFailedListener connectionFailedListener)
  {
    super(context, looper, id, clientSettings, connectionCallbacks, connectionFailedListener);
  }
  
  // methods
  @Override
  public final int getMinApkVersion()
  {
    return 253600000;
  }
  
  @Override
  public final GmsFeature[] f()
  {
    return GmsFeatures.NOTIFICATION_TELEMETRY;
  }
  
  @Override
  public final String getServiceDescriptor()
  {
    return "com.google.android.gms.common.internal.service.IClientNotificationTelemetryService";
  }
  
  @Override
  public final String getStartServiceAction()
  {
    return "com.google.android.gms.common.telemetry.notification.service.START";
  }
  
  @Override
  public final boolean p()
  {
    return true;
  }
  
  /**
   * A null binder gives null. A binder whose local interface is already a ParcelHolder is returned
   * as is; any other binder is wrapped in a new ParcelHolder with the same descriptor.
   */
  @Override
  public final IInterface b(IBinder iBinder)
  {
    if (iBinder == null)
      return null;
    IInterface value = iBinder.queryLocalInterface("com.google.android.gms.common.internal.service.IClientNotificationTelemetryService");
    if (value instanceof ParcelHolder)
      return (ParcelHolder)value;
    return new ParcelHolder(iBinder, "com.google.android.gms.common.internal.service.IClientNotificationTelemetryService", (byte)0);
  }
  
}
