/*
 * Shows a cancelable alert dialog that lists each purchasable item from the billing helper as a
 * radio button, or a "no donations" message when the list is empty. The same item list and helper
 * go to the positive button's DonateClickListener, which acts on the chosen entry.
 */
package com.altevo.navigator.billing;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;
import com.altevo.navigator.map.MapActivity;
import com.altevo.utils.billing.purchases.PurchasableItem;

import java.util.ArrayList;

import unnamed.DialogShowListener;

public class DonateDlg extends AlertDialog
{
	/**
	 * A value of 0 makes AlertDialog take its alert dialog theme from the context.
	 */
	public static final int DEFAULT_THEME = 0;


	public final MapActivity mapActivity;
	public RadioGroup regionGroup;


	public DonateDlg(MapActivity _mapActivity)
	{
		super(_mapActivity, DEFAULT_THEME);
		mapActivity = _mapActivity;

		setOnShowListener(new DialogShowListener(_mapActivity, (byte) 1));
	}


	@Override
	public final void onCreate(Bundle savedInstance)
	{
		@SuppressLint("InflateParams") View view = getLayoutInflater().inflate(R.layout.fragment_donate_picker, null, true);
		setView(view);
		setCancelable(true);
		LinearLayout layout = view.findViewById(R.id.main_picker_view);

		regionGroup = view.findViewById(R.id.radioGroup);
		BillingHelper helper = NavigatorApplication.instance.getBillingHelper();
		ArrayList<PurchasableItem> items = helper.getPurchasables();
		for (int i = 0; i < items.size(); ++i)
		{
			RadioButton button = new RadioButton(getContext());
			// The label is the item's originalJson string as it is stored.
			button.setText(items.get(i).originalJson);
			// Ids and tags equal list indices, so a checked id maps straight back to
			// items.get(id).
			button.setId(i);
			button.setTag(i);

			regionGroup.addView(button);

			if (i == 2)	// third item selected by default
				regionGroup.check(button.getId());
		}

		TextView donate_label = layout.findViewById(R.id.donate_label);
		if (!items.isEmpty())
		{
			regionGroup.setVisibility(View.VISIBLE);
			donate_label.setText(R.string.donate_text);
			// Checks id 2, the button for index 2, as the loop above also does when it reaches
			// that index.
			regionGroup.check(2);	// third item selected by default
		}
		else
		{
			// If no purchasables defined, hide radio group, show "no donations" label
			regionGroup.setVisibility(View.GONE);
			donate_label.setText(R.string.donation_no_donations);
		}

		setButton(AlertDialog.BUTTON_POSITIVE, getContext().getResources().getString(R.string.donate), new DonateClickListener(this, items, helper));

		// The view and the positive button are set before the superclass call, since AlertDialog
		// builds its layout from them in onCreate.
		super.onCreate(savedInstance);
	}
}
