/*
 * Clears the shared ColorSelectDialog.shown flag whenever a dialog using this listener is
 * cancelled, so the colour dialog can be shown again.
 */
package unnamed;

import android.content.DialogInterface;

import com.altevo.navigator.preferences.ColorSelectDialog;

public final class CancelFlagListener implements DialogInterface.OnCancelListener
{
    @Override
    public final void onCancel(final DialogInterface dialogInterface)
    {
        boolean visible = false;

        ColorSelectDialog.shown = visible;
    }
}
