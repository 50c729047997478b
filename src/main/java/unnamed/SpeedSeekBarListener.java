package unnamed;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.altevo.navigator.Core;
import com.altevo.navigator.R;

/**
 * The speed seek bars of the link parameter list: kind 1 sets the speed limit, kind 0 the average
 * speed. Only the user's drags change the link; 0 is shown as "off".
 */
public final class SpeedSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final LinkParamsAdapter adapter;
    public final byte kind;

    public SpeedSeekBarListener(LinkParamsAdapter adapter, byte kind) {
        this.adapter = adapter;
        this.kind = kind;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (!fromUser) {
            return;
        }
        if (kind == 1) {
            adapter.linkParams.speedLimit = progress;
        } else {
            adapter.linkParams.averageSpeed = progress;
        }
        View row = (View) seekBar.getParent();
        TextView value = row != null ? (TextView) row.findViewById(R.id.value) : null;
        if (value != null) {
            if (progress == 0) {
                value.setText(R.string.link_params_off);
            } else {
                value.setText(Core.formatValue((double) progress, 3, 1, 1));
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
