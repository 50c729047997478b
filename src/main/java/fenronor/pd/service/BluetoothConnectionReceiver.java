/*
 * Sends every broadcast it receives, together with the owning service, to
 * MobilityService.handleBluetoothEvent. It does no filtering itself, so the intents that arrive
 * depend on how it is registered.
 */
package fenronor.pd.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class BluetoothConnectionReceiver extends BroadcastReceiver
{
   private MobilityService service;

   BluetoothConnectionReceiver( MobilityService service )
   {
      this.service = service;
   }

   public final void onReceive( Context context, Intent intent )
   {
      MobilityService.handleBluetoothEvent( this.service, intent );
   }
}
