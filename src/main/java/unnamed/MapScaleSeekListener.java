/*
 * Listens to a seek bar in the map scale dialog. While the thumb is held, the dialog background
 * goes transparent and two layouts are hidden; releasing the thumb restores both. Each progress
 * change starts a new thread that runs a TaskDispatcher whose selector depends on mode, so
 * progress handling runs off the calling thread.
 */
package unnamed;

import android.app.Dialog;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.fragment.app.DialogFragment;

import com.altevo.navigator.R;
import com.altevo.navigator.preferences.MapScaleDialogFragment;
import android.view.View;

public final class MapScaleSeekListener implements SeekBar.OnSeekBarChangeListener {
    /**
     * 0 and 1 pick their own selector; every other value falls to the default branch.
     */
    public final byte mode;

    public final MapScaleDialogFragment fragment;
    /**
     * firstLayout and secondLayout are only switched between INVISIBLE and VISIBLE, never GONE.
     */
    public final LinearLayout firstLayout;
    public final LinearLayout secondLayout;

    public MapScaleSeekListener(MapScaleDialogFragment fragment, LinearLayout firstLayout, LinearLayout secondLayout, byte mode) {
        this.mode = mode;
        // Supplies the dialog window and, on release, the context for the background drawable.
        this.fragment = fragment;
        this.firstLayout = firstLayout;
        this.secondLayout = secondLayout;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        // A new thread is started for each callback: mode 0 passes selector 26, mode 1 passes 27
        // and any other mode 28. The boolean z is not checked, so progress set in code also
        // triggers it.
        switch (this.mode) {
            case 0:
                new Thread(new TaskDispatcher(this, (byte) 26)).start();
                break;
            case 1:
                new Thread(new TaskDispatcher(this, (byte) 27)).start();
                break;
            default:
                new Thread(new TaskDispatcher(this, (byte) 28)).start();
                break;
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        // All modes act alike here. Both layouts are hidden but keep their space, so the seek bar
        // does not shift under the finger.
        switch (this.mode) {
            case 0:

                DialogFragment dialogFragment = this.fragment;
                // requireDialog throws IllegalStateException if the fragment has no dialog, so
                // this listener must only be attached while the dialog exists.
                dialogFragment.requireDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                this.firstLayout.setVisibility(View.INVISIBLE);
                this.secondLayout.setVisibility(View.INVISIBLE);
                break;
            case 1:
                DialogFragment dialogFragment2 = this.fragment;
                dialogFragment2.requireDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                this.firstLayout.setVisibility(View.INVISIBLE);
                this.secondLayout.setVisibility(View.INVISIBLE);
                break;
            default:
                DialogFragment dialogFragment3 = this.fragment;
                dialogFragment3.requireDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                this.firstLayout.setVisibility(View.INVISIBLE);
                this.secondLayout.setVisibility(View.INVISIBLE);
                break;
        }
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        // Undoes onStartTrackingTouch by restoring the dialog_default background and making both
        // layouts VISIBLE again.
        switch (this.mode) {
            case 0:

                MapScaleDialogFragment dialogFragment = this.fragment;
                Dialog dialog = dialogFragment.requireDialog();
                // The default background is loaded through the fragment's context, which needs the
                // fragment to be attached; getContext returns null otherwise.
                dialog.getWindow().setBackgroundDrawable(dialogFragment.getContext().getDrawable(R.drawable.dialog_default));
                this.firstLayout.setVisibility(View.VISIBLE);
                this.secondLayout.setVisibility(View.VISIBLE);
                break;
            case 1:
                MapScaleDialogFragment dialogFragment2 = this.fragment;
                Dialog dialog2 = dialogFragment2.requireDialog();
                dialog2.getWindow().setBackgroundDrawable(dialogFragment2.getContext().getDrawable(R.drawable.dialog_default));
                this.firstLayout.setVisibility(View.VISIBLE);
                this.secondLayout.setVisibility(View.VISIBLE);
                break;
            default:
                MapScaleDialogFragment dialogFragment3 = this.fragment;
                Dialog dialog3 = dialogFragment3.requireDialog();
                dialog3.getWindow().setBackgroundDrawable(dialogFragment3.getContext().getDrawable(R.drawable.dialog_default));
                this.firstLayout.setVisibility(View.VISIBLE);
                this.secondLayout.setVisibility(View.VISIBLE);
                break;
        }
    }
}
