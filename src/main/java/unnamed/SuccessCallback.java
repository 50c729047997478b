package unnamed;

import com.altevo.navigator.preferences.ResetToDefaultActivity;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Goes on after a successful Google sign-in of the backup screen, by the request code it was
 * started with: 3 (Drive backup) lets the user choose the files to upload.
 */
public final class SuccessCallback implements OnSuccessListener<GoogleSignInAccount> {
    public final ResetToDefaultActivity activity;
    public final int requestCode;
    public GoogleSignInAccount account;

    public SuccessCallback(ResetToDefaultActivity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public final void onSuccess(GoogleSignInAccount signedIn) {
        this.account = signedIn;
        if (requestCode == 3) {
            activity.driveDialog = activity.createSelectDialog(true).create();
            activity.driveDialog.show();
        }
    }
}
