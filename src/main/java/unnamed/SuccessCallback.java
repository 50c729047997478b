package unnamed;

import android.app.ProgressDialog;

import com.altevo.navigator.R;
import com.altevo.navigator.preferences.DriveBackupListCallback;
import com.altevo.navigator.preferences.DriveRestoreListCallback;
import com.altevo.navigator.preferences.ResetToDefaultActivity;
import com.altevo.navigator.support_utility.GoogleDriveBackup;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.DriveScopes;

import java.util.Collections;

/**
 * Goes on after a successful Google sign-in of the backup screen: builds the Drive client of the
 * signed-in account, then by the request code it was started with lets the user choose the files
 * to upload (3, Drive backup) or lists the backups in Drive to restore (4) or delete (6) one.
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
        // Only the app-data scope is requested, so the Drive client can reach the app's hidden
        // data folder and nothing else in the user's Drive. A later sign-in replaces the client
        // every backup operation uses.
        GoogleAccountCredential credential = GoogleAccountCredential.usingOAuth2(activity, Collections.singleton(DriveScopes.DRIVE_APPDATA));
        credential.setSelectedAccount(signedIn.getAccount());
        GoogleDriveBackup.driveService = new Drive.Builder(new NetHttpTransport(), GsonFactory.getDefaultInstance(), credential)
                .setApplicationName(activity.getString(R.string.app_name)).build();
        GoogleDriveBackup.appLabel = activity.getApplicationInfo().loadLabel(activity.getPackageManager()) + " (Android)";
        if (requestCode == 3) {
            activity.driveDialog = activity.createSelectDialog(true).create();
            activity.driveDialog.show();
        } else if ((requestCode == 4 || requestCode == 6) && activity.uploadsInProgress == 0) {
            // a repeated tap while a search runs is ignored; the dialog can't be cancelled while
            // the Drive calls still use the activity
            GoogleDriveBackup.UtilGD.log("Searching for backups");
            activity.uploadsInProgress++;
            activity.progressDialog = new ProgressDialog(activity);
            activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            activity.progressDialog.setMessage(activity.getString(R.string.gd_backup_searching));
            activity.progressDialog.setCancelable(false);
            activity.progressDialog.show();
            if (requestCode == 4) {
                new DriveRestoreListCallback(activity).onSuccess(true);
            } else {
                new DriveBackupListCallback(activity).onSuccess(true);
            }
            activity.uploadsInProgress--;
        }
    }
}
