/*
 * Forwards every checked-state change of a compound button to the listener stored in the chip's v
 * field, doing nothing when that field is null.
 */
package unnamed;

import android.graphics.Rect;
import android.widget.CompoundButton;

import com.google.android.material.chip.Chip;

public final class ChipCheckedForwarder implements CompoundButton.OnCheckedChangeListener {
   public final Chip chip;

   public ChipCheckedForwarder(Chip chip) {
      this.chip = chip;
   }

   @Override
   public final void onCheckedChanged(CompoundButton buttonView, boolean shouldBeChecked) {
      Rect rect = Chip.J;
      CompoundButton.OnCheckedChangeListener listener = this.chip.v;
      if (listener != null) {
         listener.onCheckedChanged(buttonView, shouldBeChecked);
      }

   }
}
