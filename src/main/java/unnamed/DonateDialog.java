/*
 * A dialog for MapActivity that lists the products returned by the car session helper as radio
 * buttons. A positive Donate button hands the products and the helper to a DialogClickListener.
 * When the list is empty, the radios are hidden and a no-internet message is shown instead of the
 * donate text.
 */
package unnamed;

import androidx.appcompat.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;
import com.altevo.navigator.map.MapActivity;

import java.util.ArrayList;

public final class DonateDialog extends AlertDialog {
    public final MapActivity mapActivity;
    public RadioGroup donateRadios;

    public DonateDialog(MapActivity activity) {
        super(activity, 0);
        this.mapActivity = activity;
        setOnShowListener(new DialogShowListener(activity, (byte) 1));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        View view = getLayoutInflater().inflate(R.layout.dialog_donate, null, true);
        setView(view);

        setCancelable(true);

        LinearLayout donateBefore = view.findViewById(R.id.llDonateBefore);
        donateRadios = view.findViewById(R.id.ll_donate_radios);

        ServiceHelper helper = NavigatorApplication.instance.getCarSession();
        ArrayList<ResourceEntry> products = helper.getAvailableProducts();

        // Each button's id and tag equal its index, so id 2 is the third product. With fewer than
        // three products no button has id 2, so none ends up checked.
        for (int i = 0; i < products.size(); i++) {
            RadioButton radioButton = new RadioButton(getContext());
            // The button label is taken from each entry's mimeType field.
            radioButton.setText(products.get(i).mimeType);
            radioButton.setId(i);
            radioButton.setTag(i);
            donateRadios.addView(radioButton);
            if (i == 2) {
                donateRadios.check(radioButton.getId());
            }
        }

        TextView messageView = donateBefore.findViewById(R.id.textViewDonationMessage);
        boolean productsIsEmpty = products.isEmpty();
        if (!productsIsEmpty) {
            donateRadios.setVisibility(View.VISIBLE);
            messageView.setText(R.string.donate_info);
            donateRadios.check(2);
        } else {
            donateRadios.setVisibility(View.GONE);
            messageView.setText(R.string.no_internet);
        }

        Resources resources = getContext().getResources();
        String donateLabel = resources.getString(R.string.donate);
        setButton(DialogInterface.BUTTON_POSITIVE, donateLabel, new DialogClickListener(this, products, helper, (byte) 1));

        // super.onCreate runs last, so the view and positive button set above are in place when
        // the dialog builds its layout.
        super.onCreate(savedInstanceState);
    }
}
