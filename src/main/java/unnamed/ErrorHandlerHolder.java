package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import androidx.fragment.app.Fragment;

import com.altevo.navigator.R;
import com.altevo.navigator.mapmanager.NavigatorUsbDataImport;
import com.altevo.navigator.myplaces.MyRoutesFragment;

import java.io.File;

/**
 * Holds a screen (target) for the answer of one of its dialogs, by kind: 8 the check-map-files
 * result (yes deletes the damaged files), 12 "all data up to date" (exit leaves the map manager),
 * 26 "connect to the internet?" (Wi-Fi settings, or the USB import), 28 "route already exists"
 * (yes asks for another name). Other kinds only hold their target (the key dialog, favourites,
 * the animation frame callbacks).
 */
public final class ErrorHandlerHolder implements PlaybackControl {
    public final Object target;
    public final byte kind;

    public ErrorHandlerHolder(Object target, byte kind) {
        this.target = target;
        this.kind = kind;
    }

    /** Yes. */
    @Override
    public final void resume() {
        switch (kind) {
            case 8: {
                McasCheckTask task = (McasCheckTask) ((UiRunnable) target).target;
                boolean deleted = true;
                for (Object file : task.results) {
                    deleted &= ((File) file).delete();
                }
                if (deleted) {
                    DialogUtils.createMessageDialog(task.getContext(), 0, R.string.mca_all_files_deleted, 0, null).show();
                } else {
                    DialogUtils.createWarningDialog(task.getContext(), R.string.mca_files_delete_failed).show();
                }
                finishCheck(task);
                return;
            }
            case 26: {
                Activity activity = (Activity) target;
                activity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                return;
            }
            case 28:
                ((MyRoutesFragment) ((RoleDelegate) target).eventCallback).showAddGroupDialog();
                return;
            default:
        }
    }

    /** No. */
    @Override
    public final void pause() {
        switch (kind) {
            case 8:
                finishCheck((McasCheckTask) ((UiRunnable) target).target);
                return;
            case 12: {
                Activity activity = ((Fragment) target).getActivity();
                if (activity != null) {
                    activity.finish();
                }
                return;
            }
            default:
        }
    }

    /** The neutral button. */
    @Override
    public final void setMuted(boolean muted) {
        switch (kind) {
            case 8:
                finishCheck((McasCheckTask) ((UiRunnable) target).target);
                return;
            case 26: {
                Activity activity = (Activity) target;
                activity.startActivityForResult(new Intent(activity, NavigatorUsbDataImport.class), 39);
                return;
            }
            default:
        }
    }

    /** The result is answered: the check dialog closes and its worker goes on. */
    private static void finishCheck(McasCheckTask task) {
        task.dismiss();
        task.started = true;
    }
}
