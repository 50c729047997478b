package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import com.altevo.navigator.billing.TtData;
import com.altevo.navigator.mapmanager.BuyDialogFragment;

/** A click listener for the purchase options of the BuyDialogFragment. */
public final class SkuClickListener
implements DialogInterface.OnClickListener {
		public final byte kind;
		public final BuyDialogFragment fragment;
		public final String sku;
	public SkuClickListener(BuyDialogFragment frag, String s, byte id) {
		kind = id;
		fragment = frag;
		sku = s;
	}

	/**
	 * Both branches dismiss the dialog before startPurchase. Kind 0 buys the sku unchanged. Any
	 * other kind appends a suffix taken from selectedIndex: 2 gives "1", 1 gives "3" and any other
	 * index gives "12".
	 */
	@Override
	public final void onClick(DialogInterface d, int which) {
		byte id = kind;
		String sku = this.sku;
		BuyDialogFragment fragment = this.fragment;
		switch (id) {
			case 0 -> {
				fragment.dismiss();
				Context context = fragment.getContext();
				// The purchase is made for the installed data version.
				fragment.startPurchase(TtData.getDataVersion(context), sku);
			}
			default -> {
				int pos = fragment.selectedIndex;
				sku = sku + (pos == 2 ? "1" : pos == 1 ? "3" : "12");
				fragment.dismiss();
				fragment.startPurchase(-1, sku);
			}
		}
	}
}
