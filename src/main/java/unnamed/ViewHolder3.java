/*
 * A plain holder for a row's content view, icon view and radio button, which callers fill in; the
 * public constructor ignores its int argument.
 */
package unnamed;

import android.view.View;
import android.widget.RadioButton;

public class ViewHolder3 {
   public View contentView;
   public View iconView;
   public RadioButton radioButton;

   public ViewHolder3(int marker) {
      this();
   }

   private ViewHolder3() {
   }
}
