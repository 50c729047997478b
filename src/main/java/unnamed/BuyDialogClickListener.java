/*
 * Dialog click handler that closes a BuyDialogFragment and then starts a purchase, with the
 * purchase built one of two ways according to the mode fixed at construction; the clicked button
 * index is not used.
 */
package unnamed;

import android.content.DialogInterface;

import com.altevo.navigator.billing.TtData;
import com.altevo.navigator.mapmanager.BuyDialogFragment;

public final class BuyDialogClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final BuyDialogFragment fragment;
    public final String text;

    public BuyDialogClickListener(BuyDialogFragment buyDialogFragment, String str, int i) {
        this.mode = i;
        this.fragment = buyDialogFragment;
        this.text = str;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.mode) {
            // Mode 0 buys the text as given, with the data version from TtData as the first
            // argument.
            case 0:
                BuyDialogFragment buyDialogFragment = this.fragment;
                String str = this.text;
                buyDialogFragment.dismiss();
                buyDialogFragment.startPurchase(TtData.getDataVersion(buyDialogFragment.getContext()), str);
                return;
            default:
                BuyDialogFragment buyDialogFragment2 = this.fragment;
                String str2 = this.text;
                int i2 = buyDialogFragment2.selectedIndex;
                // The suffix follows selectedIndex at click time: 2 gives "1", 1 gives "3", and
                // any other index, such as 0, gives "12"; the purchase then gets -1 as its first
                // argument.
                String m = StringHelper.concat(str2, i2 == 2 ? "1" : i2 == 1 ? "3" : "12");
                buyDialogFragment2.dismiss();
                buyDialogFragment2.startPurchase(-1, m);
                return;
        }
    }
}
