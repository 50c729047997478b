package unnamed;

import android.content.DialogInterface;

import com.altevo.navigator.NavigatorPermissions;

/**
 * OK on the background location notice of the permissions screen (kind 2): the location
 * permission chain starts with request 112.
 */
public final class PermissionDialogListener implements DialogInterface.OnClickListener {
    public final NavigatorPermissions activity;
    public final byte kind;

    public PermissionDialogListener(NavigatorPermissions activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.requestPermissions(NavigatorPermissions.getRequiredPermissions(activity, 1), 112);
    }
}
