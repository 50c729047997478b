/*
 * Handles clicks on a date picker's buttons, with one class covering three behaviours selected by
 * the mode. Modes 0 and 1 call the picker's registered positive or negative listeners in iteration
 * order, then call a0(false, false). Any other mode runs a fixed sequence of the picker's own
 * calls instead.
 */
package unnamed;

import android.view.View;

import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;

import java.util.Iterator;

public final class DatePickerClickListener implements View.OnClickListener {
   public final MaterialDatePicker picker;
   public final int mode;

   public DatePickerClickListener(MaterialDatePicker picker, int mode) {
      this.mode = mode;
      this.picker = picker;
   }

   @Override
   public final void onClick(View view) {
      MaterialDatePicker datePicker = this.picker;
      switch(this.mode) {
      case 0:
         // Each positive listener is called with no arguments, and f0() is called again on every
         // pass, so a null result throws through getClass() before that listener runs.
         Iterator positiveIterator = datePicker.G.iterator();

         while(positiveIterator.hasNext()) {
            MaterialPickerOnPositiveButtonClickListener positiveListener = (MaterialPickerOnPositiveButtonClickListener)positiveIterator.next();
            datePicker.f0().getClass();
            positiveListener.a();
         }

         datePicker.a0(false, false);
         break;
      case 1:
         Iterator negativeIterator = datePicker.H.iterator();

         while(negativeIterator.hasNext()) {
            View.OnClickListener negativeListener = (View.OnClickListener)negativeIterator.next();
            // Negative listeners receive the same clicked view this listener was given.
            negativeListener.onClick(view);
         }

         datePicker.a0(false, false);
         break;
      default:
         datePicker.g0.setEnabled(datePicker.f0().y0());
         datePicker.e0.toggle();
         // T flips between states: 1 becomes 0, and any other value, including 0, becomes 1.
         datePicker.T = datePicker.T != 1 ? 1 : 0;
         datePicker.j0(datePicker.e0);
         datePicker.i0();
      }

   }
}
