package unnamed;

import android.content.DialogInterface;

public final class CancelFlagListener implements DialogInterface.OnCancelListener
{
    @Override
    public final void onCancel(final DialogInterface dialogInterface)
    {
        boolean visible = false;

        ColorReceiver.dialogVisible = visible;
    }
}
