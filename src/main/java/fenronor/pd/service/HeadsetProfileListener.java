/*
 * Keeps the owning service's headset proxy current. When profile 1 connects, it stores the proxy
 * in service.bluetoothHeadset and calls MobilityService.onHeadsetConnected, and when that profile
 * disconnects it clears the field.
 */
package fenronor.pd.service;

import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;

final class HeadsetProfileListener implements BluetoothProfile.ServiceListener
{
   private MobilityService service;

   HeadsetProfileListener( MobilityService service )
   {
      this.service = service;
   }

   public final void onServiceConnected( int paramInt, BluetoothProfile paramBluetoothProfile )
   {
      // Profile id 1 is BluetoothProfile.HEADSET, and only that profile makes the cast to
      // BluetoothHeadset valid.
      if ( paramInt == 1 )
      {
         this.service.bluetoothHeadset = ( (BluetoothHeadset)paramBluetoothProfile );
         MobilityService.onHeadsetConnected( this.service );
      }
   }

   public final void onServiceDisconnected(int paramInt)
   {
      if (paramInt == 1)
      {
         this.service.bluetoothHeadset = null;
      }
   }
}
