package unnamed;

import android.content.DialogInterface;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.map.MapActivity;

/**
 * The "Exit" button of a dialog that the app cannot go on from: quits the application.
 */
public final class ExitOnClickListener implements DialogInterface.OnClickListener {
    public final int kind;

    public ExitOnClickListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        MapActivity activity = MapActivity.instance;
        if (activity != null) {
            activity.exitApplication();
        } else {
            NavigatorApplication.instance.quitApplication(true);
        }
    }
}
