/*
 * Forwards every checked-state change of a MaterialButton, with the button and its new state, to
 * the f method of the MaterialSplitButton given at construction.
 */
package unnamed;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialSplitButton;

public final class SplitButtonCheckListener implements MaterialButton.OnCheckedChangeListener {
   public final MaterialSplitButton splitButton;

   public SplitButtonCheckListener(MaterialSplitButton splitButton) {
      this.splitButton = splitButton;
   }

   @Override
   public final void onCheckedChanged(MaterialButton button, boolean checked) {
      MaterialSplitButton splitButton = this.splitButton;
      int splitButtonConstant = MaterialSplitButton.B;
      splitButton.f(button, checked);
   }
}
