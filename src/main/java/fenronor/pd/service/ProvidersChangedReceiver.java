/*
 * Ignores the intent's contents and calls MobilityService.refreshLocationState for the owning
 * service on every broadcast it receives.
 */
package fenronor.pd.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ProvidersChangedReceiver extends BroadcastReceiver
{
   private MobilityService service;
   
   ProvidersChangedReceiver( MobilityService service )
   {
      this.service = service;
   }

   public final void onReceive( Context context, Intent intent )
   {
      MobilityService.refreshLocationState( this.service );
   }
}
