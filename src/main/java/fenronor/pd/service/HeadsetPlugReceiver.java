/*
 * Passes each intent it receives, with the owning service, straight to
 * MobilityService.handleAudioStateChange, and inspects nothing itself.
 */
package fenronor.pd.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class HeadsetPlugReceiver extends BroadcastReceiver
{

    private MobilityService service;

    HeadsetPlugReceiver(MobilityService service)
    {
        this.service = service;
    }

    public final void onReceive(Context context, Intent intent)
    {
        MobilityService.handleAudioStateChange(service, intent);
    }
}
