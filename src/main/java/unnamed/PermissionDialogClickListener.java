/*
 * Handles a dialog button press for NavigatorPermissions, with the action chosen by the kind fixed
 * at construction. Kind 0 opens the app's system details settings screen, and kind 1 requests the
 * non-location permission set. Any other kind requests foreground location unless coarse or fine
 * location is already granted, in which case it moves on through requestNextPermissions. The index
 * of the clicked button is ignored.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.altevo.navigator.NavigatorPermissions;

public final class PermissionDialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final NavigatorPermissions first;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int k = this.kind;
        NavigatorPermissions navigatorPermissions = this.first;
        switch (k) {
            case 0:
                int i2 = NavigatorPermissions.NONE;
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                // The package URI built from the activity's own package name points the settings
                // screen at this app.
                intent.setData(Uri.fromParts("package", navigatorPermissions.getPackageName(), null));
                // Each path uses its own request code (115 here, 114 and 112 below), so each
                // result comes back tagged with a distinct code.
                navigatorPermissions.startActivityForResult(intent, 115);
                return;
            case 1:
                int i3 = NavigatorPermissions.NONE;
                navigatorPermissions.requestPermissions(NavigatorPermissions.getPermissions(navigatorPermissions, NavigatorPermissions.PermissionTypes.NON_LOCATION), 114);
                return;
            default:
                int i4 = NavigatorPermissions.NONE;
                // checkSelfPermission returns 0 (PERMISSION_GRANTED) for a granted permission, so
                // the request is made only when both location permissions are missing; holding
                // either one skips straight to requestNextPermissions.
                if (navigatorPermissions.checkSelfPermission("android.permission.ACCESS_COARSE_LOCATION") != 0 && navigatorPermissions.checkSelfPermission("android.permission.ACCESS_FINE_LOCATION") != 0) {
                    navigatorPermissions.requestPermissions(NavigatorPermissions.getPermissions(navigatorPermissions, NavigatorPermissions.PermissionTypes.FOREGROUND_LOCATION), 112);
                    return;
                } else {
                    navigatorPermissions.requestNextPermissions();
                    return;
                }
        }
    }

    public PermissionDialogClickListener(NavigatorPermissions navigatorPermissions,int i) {
        this.kind=i;
        this.first=navigatorPermissions;
    }

}
