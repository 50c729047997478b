package unnamed;

import android.content.Context;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;

import com.altevo.navigator.R;

/**
 * The data set choice on the map screen at start-up: the OK button stores the chosen data set and
 * resumes start-up (ClickHandler kind 7), the checkbox stores whether the choice is shown again
 * (CheckedChangeListener4 kind 2, stored the other way round when inverted is set).
 */
public final class BackupDialogHolder extends AlertDialog {
    public final MapHolder mapHolder;
    public final RadioGroup radioGroup;
    public final boolean inverted;

    public BackupDialogHolder(MapHolder mapHolder, boolean inverted) {
        super(mapHolder.mapActivity);
        this.mapHolder = mapHolder;
        this.inverted = inverted;
        Context context = getContext();
        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_dataset_preferences, null, false);
        setView(layout);
        setTitle(R.string.dataset_fullscreen_caption);
        // Start-up waits for the answer, so the dialog cannot be cancelled.
        setCancelable(false);
        radioGroup = (RadioGroup) layout.findViewById(R.id.group);
        radioGroup.check(R.id.free);
        boolean show = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(context.getString(R.string.cfg_show_dataset), true);
        CheckBox checkBox = (CheckBox) layout.findViewById(R.id.checkBox);
        checkBox.setChecked(inverted != show);
        checkBox.setOnCheckedChangeListener(new CheckedChangeListener4(this, (byte) 2));
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), new ClickHandler(this, (byte) 7));
    }
}
