/*
 * Shows a non-cancelable advertisement dialog, adding a discount header when the billing code
 * reports a positive number of discount months. The positive button and one of two negative
 * buttons each get an AdDialogClickListener with this dialog and a distinct code: 0 for the
 * positive button, 1 for the OK button when no data set exists or the data set is earth_osm, and 2
 * for the trial button otherwise.
 */
package com.altevo.navigator.map;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;
import com.altevo.navigator.billing.Discounts;

import unnamed.AdDialogClickListener;

public class TaAdDlg extends AlertDialog {
    static public final int defaultDiscount = 0;

    public TaAdDlg(Context context, int theme)
    {
        super(context, theme);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
    	LayoutInflater inflater = getLayoutInflater();
      View view = inflater.inflate(R.layout.dialog_ta_ad, null, true);
        setView(view);
        setCancelable(false);
        
        int discount = Discounts.getDiscountMonths();
        // With zero or negative months the header keeps the visibility given by the layout.
        if (discount > 0) {
        	// find text field & container
            View container = view.findViewById(R.id.taDiscountHeader);
            TextView text = (TextView) view.findViewById(R.id.taDiscountText);



            String formatted;
            // The month count is passed as text to the ta_discount format string; if formatting
            // throws, the unformatted string is shown instead, so the header still appears.
            try {
                formatted = getContext().getString(R.string.ta_discount, Integer.toString(discount));
                text.setText(formatted);
            } catch (Exception e) {
                // fall back to the unformatted string
                formatted = getContext().getString(R.string.ta_discount);
                text.setText(formatted);
            }

        // show the discount header
            container.setVisibility(View.VISIBLE);
        }
        
        // positive button
        setButton(AlertDialog.BUTTON_POSITIVE, getContext().getString(R.string.ta_maps_full), new AdDialogClickListener(this, 0));

        // negative button depends on the data set
        if (NavigatorApplication.instance.isDataSetMissing() || NavigatorApplication.instance.getDataSet().equals("earth_osm")) {
            // The condition stops at isDataSetMissing(), so getDataSet() is only read when a data
            // set exists.
            setButton(AlertDialog.BUTTON_NEGATIVE, getContext().getString(R.string.ok), new AdDialogClickListener(this, 1));
        } else {
            setButton(AlertDialog.BUTTON_NEGATIVE, getContext().getString(R.string.trial_ta_ad), new AdDialogClickListener(this, 2));
        }
        super.onCreate(savedInstanceState);
    }
}
