/*
 * Dismisses the ad dialog it was built with whenever a dialog button is pressed; only mode 0 then
 * goes on to call showBuyEarth on the shared application instance.
 */
package unnamed;

import android.content.DialogInterface;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.map.TaAdDlg;

public final class AdDialogClickListener implements DialogInterface.OnClickListener {
	
  public final int mode;
  public final TaAdDlg dialog;
	
  public AdDialogClickListener(final TaAdDlg dialog, final int mode) {
  	this.mode = mode;
  	this.dialog = dialog;
  }
	
  @Override
  public final void onClick(DialogInterface dialog, int which) {
  	// Mode is fixed at construction, so one instance always takes the same branch; any value other
  	// than 0 or 1 behaves like 1.
  	switch(mode) {
  		case 0: {
	      int discount = TaAdDlg.defaultDiscount;
	      this.dialog.dismiss();
	      NavigatorApplication.instance.showBuyEarth();
	      break;
  		}
  		case 1: {
        int discount = TaAdDlg.defaultDiscount;
        this.dialog.dismiss();
        break;
  		}
  		default: {
        int discount = TaAdDlg.defaultDiscount;
        this.dialog.dismiss();
        break;
  		}
  	}
  }
}
