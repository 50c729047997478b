package unnamed;

import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

/**
 * The switches of the link parameter list: kind 0 allows hazardous goods, kind 1 forbids trucks.
 */
public final class ToggleClickListener implements View.OnClickListener {
    public final LinkParamsAdapter adapter;
    public final byte kind;

    public ToggleClickListener(LinkParamsAdapter adapter, byte kind) {
        this.adapter = adapter;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        boolean checked = ((SwitchCompat) view).isChecked();
        if (kind == 0) {
            adapter.linkParams.allowHazmat = checked;
        } else {
            adapter.linkParams.allowNoTrucks = checked;
        }
    }
}
