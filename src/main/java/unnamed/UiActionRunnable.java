/*
 * Applies a small UI change chosen by kind, using one boolean. Kind 0 shows or hides a direction
 * element, kind 1 shows the download result page, and any other kind shows one of two error
 * dialogs on an activity.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.altevo.navigator.direction_element.DirectionElement;
import com.altevo.navigator.direction_element.SignpostPanel;
import com.altevo.navigator.mapmanager.DownloadFragment;
import com.altevo.navigator.utils.CommonDlgs;

public final class UiActionRunnable implements Runnable
{
    public final int kind;
    public final Object target;
    public final boolean flag;

    public UiActionRunnable(final Object target, final boolean flag, final int kind) {
        this.kind = kind;
        this.target = target;
        this.flag = flag;
    }

    @Override
    public final void run() {

        final int kind = this.kind;
        final boolean flag = this.flag;
        final Object target = this.target;
        switch (kind) {
            case 0: {
                final View directionElement = (DirectionElement)target;
                final Object lock = DirectionElement.lock;
                // True shows the element and false removes it from layout.
                directionElement.setVisibility((!flag) ? View.GONE : View.VISIBLE);
                // Signpost panels also reapply their mobile layout after the visibility change.
                if (directionElement instanceof SignpostPanel) {
                    ((SignpostPanel)directionElement).applyMobileLayout();
                }
                return;
            }

            case 1: {
                final DownloadFragment downloadFragment = (DownloadFragment)target;
                // The flag becomes the first argument of showResultPage, and the second argument
                // is always true.
                downloadFragment.showResultPage(flag, true);
                return;
            }

            default: {
                final Activity activity = (Activity)target;
                // A finishing or destroyed activity gets no dialog, because showing a dialog on
                // one can throw a window token error.
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                // Both dialogs share the same title id; the flag only picks one of two message
                // ids.
                if (flag) {
                    CommonDlgs.buildErrorDialogWithIds(activity, 2132019412, 2132019413, 0, null).show();
                } else {
                    CommonDlgs.buildErrorDialogWithIds(activity, 2132019412, 2132019414, 0, null).show();
                }
            }

        }
    }

}
