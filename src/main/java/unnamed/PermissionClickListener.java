package unnamed;

import android.content.DialogInterface;

import com.altevo.navigator.NavigatorPermissions;

/**
 * OK on a warning that a location permission was refused (kind 0: location, 1: background
 * location): the permission chain goes on with the general set, request 114.
 */
public final class PermissionClickListener implements DialogInterface.OnClickListener {
    public final NavigatorPermissions activity;
    public final byte kind;

    public PermissionClickListener(NavigatorPermissions activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.requestPermissions(NavigatorPermissions.getRequiredPermissions(activity, 4), 114);
    }
}
