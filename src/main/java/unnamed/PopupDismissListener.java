/*
 * Forwards a popup window's dismissal to its PopupController by calling its dismiss method.
 */
package unnamed;

import android.widget.PopupWindow;

public final class PopupDismissListener implements PopupWindow.OnDismissListener {
  public final PopupController helper;

  public PopupDismissListener(PopupController popupController) {
    this.helper = popupController;
  }

  @Override
  public final void onDismiss() {
    this.helper.dismiss();
  }
}
