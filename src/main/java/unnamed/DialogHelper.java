package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * Builds the action/choice list dialogs of the map, route points, disabled links and search
 * screens: a title, the item texts, the listener told the picked index, an optional second
 * (cancel) button listener and an optional icon (a negative id shows none).
 */
public final class DialogHelper {
    private DialogHelper() {
    }

    public static AlertDialog createListDialog(Context context, String title, CharSequence[] items,
                                               DialogInterface.OnClickListener listener,
                                               DialogInterface.OnClickListener cancelListener, int iconId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        if (iconId >= 0)
            builder.setIcon(iconId);
        builder.setItems(items, listener);
        if (cancelListener != null)
            builder.setNegativeButton(android.R.string.cancel, cancelListener);
        return builder.create();
    }

    public static AlertDialog createChoiceDialog(Context context, String title, CharSequence[] items,
                                                 DialogInterface.OnClickListener listener,
                                                 DialogInterface.OnClickListener cancelListener, int iconId) {
        return createListDialog(context, title, items, listener, cancelListener, iconId);
    }
}
