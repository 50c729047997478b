/*
 * Abstract cancel listener for a Google Play services ConnectionResult. Subclasses start
 * resolution, dismiss the dialog, report errors, supply the Activity and save state, and the
 * volatile cancelled flag is visible across threads.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

public abstract class GmsDialogHost implements DialogInterface.OnCancelListener
{
    public volatile boolean cancelled;

    public abstract void startResolution();
    public abstract void dismissDialog();
    public abstract void onResolutionError(ConnectionResult connResult, int errorCode);
    public abstract Activity getActivity();
    public abstract void onSaveState(Bundle outState);
}
