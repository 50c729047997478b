/*
 * A dialog click listener for MapManagerActivity: whichever button or operation code triggers it,
 * it sets the activity's userDeclined flag and then closes the activity.
 */
package unnamed;

import android.content.DialogInterface;

import com.altevo.navigator.mapmanager.MapManagerActivity;
import com.altevo.utils.log.LogCore;

public final class FinishActivityClickListener implements DialogInterface.OnClickListener {
    public final int operation;
    public final MapManagerActivity activity;

    public FinishActivityClickListener(MapManagerActivity activity, int operation) {
        this.operation = operation;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int i = this.operation;
        MapManagerActivity activity = this.activity;
        // Both branches do the same thing, so the stored operation code and the clicked button
        // index make no difference to the outcome.
        switch (i) {
            case 0: {
                LogCore log = MapManagerActivity.LOG;
                // The flag is set before finish() so it is already in place for any activity code
                // that runs while finishing.
                activity.userDeclined = true;
                activity.finish();
                break;
            }
            default: {
                LogCore log = MapManagerActivity.LOG;
                activity.userDeclined = true;
                activity.finish();
                break;
            }
        }
    }
}
