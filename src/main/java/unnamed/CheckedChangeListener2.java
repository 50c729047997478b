/*
 * Copies a compound button's checked state into a location entry each time it changes. Every kind
 * value takes the same action, so kind does not affect the result.
 */
package unnamed;

import android.widget.CompoundButton;

public final class CheckedChangeListener2 implements CompoundButton.OnCheckedChangeListener {
   public final byte kind;
   public final LocationEntry entry;

   public CheckedChangeListener2(LocationEntry entry, byte kind) {
	  this.kind = kind;
      this.entry = entry;
   }

   @Override
   public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
      switch (this.kind) {
         case 0:
         // Only the latest state is kept; each change overwrites the previous value.
         this.entry.checked = isChecked;
         break;
         case 1:
         this.entry.checked = isChecked;
         break;
         default:
         this.entry.checked = isChecked;
      }

   }
}
