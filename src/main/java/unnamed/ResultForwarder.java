package unnamed;

import com.altevo.navigator.support_utility.GoogleDriveBackup;

/**
 * Listener of one Google Drive call of the backup chain: a success goes on to target when it is a
 * listener (else it is logged under target as label); a failure ends the chain and is logged, and
 * a holder's listener (the backup's, after its second try at the app's folder) is told of it.
 */
public final class ResultForwarder implements SuccessFailureListener {
    public final Object target;
    public final byte kind;

    public ResultForwarder(Object target, byte kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onSuccess(Object result) {
        if (target instanceof SuccessFailureListener) {
            ((SuccessFailureListener) target).onSuccess(result);
        } else {
            GoogleDriveBackup.UtilGD.log(target + ": " + result);
        }
    }

    @Override
    public void onFailure(Exception e) {
        GoogleDriveBackup.UtilGD.log("Error" + e);
        if (target instanceof TaggedHolder && ((TaggedHolder) target).secondary instanceof SuccessFailureListener) {
            ((SuccessFailureListener) ((TaggedHolder) target).secondary).onFailure(e);
        }
    }
}
