/*
 * Offers the premium version in a non-cancelable dialog with a title, icon and custom view. Yes
 * asks the map activity to show its SKU dialog and then closes this one; No only closes it. A
 * checkbox in the view writes to the application's preferences through the app field, which must
 * be assigned before the box is toggled.
 */
package com.altevo.navigator.map;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.appcompat.app.AlertDialog;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;

/** Dialog that offers the premium version. */
public class OfferPremiumDlg extends AlertDialog {
    public OfferPremiumDlg(Context context, int theme)
    {
        super(context, theme);
    }

    public NavigatorApplication app;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
    	LayoutInflater inflater = getLayoutInflater();
      View view = inflater.inflate(R.layout.dialog_offer_ta, null, true);
        setView(view);

        setTitle(getContext().getString(R.string.offer_premium_title));
        setIcon(R.drawable.ic_premium);
        setCancelable(false);
        setButton(AlertDialog.BUTTON_POSITIVE, getContext().getString(R.string.yes), new OnClickListener () {
            @Override
            public void onClick (DialogInterface dialog, int which)
            {
        	// MapActivity.instance is read statically, so the map activity must exist when Yes is
        	// pressed; the SKU dialog is requested before this dialog is dismissed.
        	MapActivity.instance.showSkuDialog(null);
        	dismiss();
            }
        });
        setButton(AlertDialog.BUTTON_NEGATIVE, getContext().getString(R.string.no), new OnClickListener () {
            @Override
            public void onClick (DialogInterface dialog, int which)
            {
        	dismiss();
            }
        });

        // checkbox that hides the offer; its negated state is saved to preferences
        CheckBox cb = (CheckBox) view.findViewById(R.id.warning_disabled);
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking the box stores false under the show_premium_offer key and unchecking
                // stores true; apply() saves without blocking the UI thread.
                app.prefs.edit().putBoolean(getContext().getString(R.string.show_premium_offer), !isChecked).apply();
            }
        });

        super.onCreate(savedInstanceState);
    }
}
