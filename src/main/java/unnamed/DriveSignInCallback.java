/*
 * Acts as a small callback for three unrelated interfaces, each of which reads target and action
 * in its own way: as a side sheet command, as a host call into AppManager, and as the success
 * handler of a Google sign-in. On sign-in it builds a Drive client for the Drive app-data scope
 * with the signed-in account and stores it, along with an app label, in GoogleDriveBackup's static
 * fields. It then uses action to pick a ResetActivityRunnable job for ResetToDefaultActivity. The
 * two jobs whose threads are named for restoring and deleting Drive files show a non-cancellable
 * spinner first, while action 3 is posted to the UI thread.
 */
package unnamed;

import android.accounts.Account;
import android.app.ProgressDialog;
import android.view.View;

import androidx.car.app.AppManager;
import androidx.car.app.HostCall;
import androidx.car.app.IAppHost;
import androidx.core.view.accessibility.AccessibilityViewCommand;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;
import com.google.common.base.Joiner;
import com.google.common.base.Preconditions;
import com.altevo.navigator.R;
import com.altevo.navigator.preferences.ResetActivityRunnable;
import com.altevo.navigator.preferences.ResetToDefaultActivity;
import com.altevo.navigator.support_utility.GoogleDriveBackup;

import java.util.Collection;
import java.util.Collections;
import java.util.concurrent.ExecutorService;

public final class DriveSignInCallback implements HostCall, OnSuccessListener, AccessibilityViewCommand {
    public final Object target;
    public final int action;

    public DriveSignInCallback(Object obj, int i) {
        this.target = obj;
        this.action = i;
    }

    @Override // androidx.core.view.accessibility.AccessibilityViewCommand
    public boolean c(View view) {
        SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) this.target;
        int i = this.action;
        sideSheetBehavior.e(i);
        return true;
    }

    @Override // androidx.car.app.HostCall
    public Object dispatch(Object obj) {
        // Here target must be a CharSequence; it, action and the host are passed to AppManager.b,
        // and that call's result is returned.
        return AppManager.b((CharSequence) this.target, this.action, (IAppHost) obj);
    }

    @Override // com.google.android.gms.tasks.OnSuccessListener
    public void onSuccess(Object obj) {
        ResetToDefaultActivity resetToDefaultActivity = (ResetToDefaultActivity) this.target;
        GoogleSignInAccount googleSignInAccount = (GoogleSignInAccount) obj;
        int[] iArr = ResetToDefaultActivity.labelResIds;
        ExecutorService executorService = GoogleDriveBackup.executor;
        // The scope set holds a single entry, so joining it with spaces adds nothing, and the
        // credential's scope string is just the oauth2 prefix followed by that one scope.
        Collection singleton = Collections.singleton("https://www.googleapis.com/auth/drive.appdata");
        Preconditions.f(singleton != null && singleton.iterator().hasNext());
        String valueOf = String.valueOf(' ');
        Joiner joiner = new Joiner(valueOf);
        // The capacity is only a starting size; the StringBuilder grows as the prefix and scope
        // are appended.
        StringBuilder sb = new StringBuilder(valueOf.length() + 10);
        sb.append("oauth2: ");
        sb.append(joiner.b(singleton));
        String sb2 = sb.toString();
        GoogleAccountCredential googleAccountCredential = new GoogleAccountCredential(resetToDefaultActivity, sb2);
        String str = googleSignInAccount.s;
        // When s is null, c is set to null; otherwise c gets the name of an Account built from s
        // with the com.google account type.
        Account account = str == null ? null : new Account(str, "com.google");
        googleAccountCredential.c = account != null ? account.name : null;
        // These static fields are replaced on every successful sign-in, before action is checked,
        // so even an unmatched action updates them.
        GoogleDriveBackup.driveService = new Drive.Builder(new NetHttpTransport(), new GsonFactory(), googleAccountCredential).setApplicationName(resetToDefaultActivity.getString(R.string.app_title)).build();
        GoogleDriveBackup.appLabel = String.valueOf(resetToDefaultActivity.getApplicationInfo().loadLabel(resetToDefaultActivity.getPackageManager())) + " (Android)";
        int i = this.action;
        // Action 3 posts ResetActivityRunnable kind 2 to the UI thread, 4 starts kind 1 and 6
        // starts kind 0 on new threads; any other action does nothing more.
        if (i != 3) {
            if (i != 4) {
                // uploadsInProgress works as a guard: while it is nonzero, a new request starts
                // nothing, and it is raised before the thread starts.
                if (i == 6 && resetToDefaultActivity.uploadsInProgress == 0) {
                    GoogleDriveBackup.UtilGD.log("Searching for backups");
                    resetToDefaultActivity.uploadsInProgress++;
                    resetToDefaultActivity.progressDialog = new ProgressDialog(resetToDefaultActivity);
                    // Style 0 is the spinner style, and setCancelable(false) keeps the dialog on
                    // screen until code dismisses it.
                    resetToDefaultActivity.progressDialog.setProgressStyle(0);
                    resetToDefaultActivity.progressDialog.setMessage(resetToDefaultActivity.getString(R.string.gd_backup_searching));
                    resetToDefaultActivity.progressDialog.setCancelable(false);
                    resetToDefaultActivity.progressDialog.show();
                    new Thread(new ResetActivityRunnable(resetToDefaultActivity, 0), "MF ResetToDefaultActivity::deleteDriveFiles").start();
                    return;
                }
                return;
            }
            // This uses the same guard and dialog as action 6, but the thread runs
            // ResetActivityRunnable kind 1.
            if (resetToDefaultActivity.uploadsInProgress == 0) {
                GoogleDriveBackup.UtilGD.log("Searching for backups");
                resetToDefaultActivity.uploadsInProgress++;
                resetToDefaultActivity.progressDialog = new ProgressDialog(resetToDefaultActivity);
                resetToDefaultActivity.progressDialog.setProgressStyle(0);
                resetToDefaultActivity.progressDialog.setMessage(resetToDefaultActivity.getString(R.string.gd_backup_searching));
                resetToDefaultActivity.progressDialog.setCancelable(false);
                resetToDefaultActivity.progressDialog.show();
                new Thread(new ResetActivityRunnable(resetToDefaultActivity, 1), "MF ResetToDefaultActivity::restoreDriveFiles").start();
                return;
            }
            return;
        }
        resetToDefaultActivity.runOnUiThread(new ResetActivityRunnable(resetToDefaultActivity, 2));
    }
}
