/*
 * Builds a donation dialog in onCreate: it inflates dialog_donate, adds one radio button per
 * donation price from the billing helper, and lets refreshDonateLayout show either the
 * before-donating or the after-donating panel. The positive button maps the checked button's index
 * to an SKU in BillingHelper.INAPP_DONATE_SKU, records it, starts the purchase through the
 * application and closes the dialog. With no prices it only shows a no-internet toast. BACK cannot
 * close the dialog, and the negative button closes it without doing anything else.
 */
package com.altevo.navigator.map;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;
import com.altevo.navigator.billing.BillingHelper;
import com.altevo.navigator.preferences.CarModeDlg;

import java.util.List;

/************************************************************************
 *  Dialog to let user pick an amount and donate or just remind to donate
 */
public class DonateDlg extends AlertDialog
{
	private Activity mActivity;
	private NavigatorApplication 			mApp;
	private LinearLayout 					m_ll_beforedonate, m_ll_afterdonate;
	private RadioGroup m_ll_donate_radios;

	public DonateDlg(Activity activity) {
		super(activity);
		mActivity = activity;
		mApp = (NavigatorApplication)mActivity.getApplication();
	}

	@Override
	protected void onCreate (Bundle savedInstanceState)
	{
		@SuppressLint("InflateParams")
		final View view = getLayoutInflater ().inflate(R.layout.dialog_donate, null, true);
		setView (view);

		if (!CarModeDlg.isNightMode(getContext())) {
			setInverseBackgroundForced(true);
		}

		setCancelable(false); // dialog cannot be cancelled with BACK button

		m_ll_beforedonate = view.findViewById(R.id.llDonateBefore);
		m_ll_afterdonate = view.findViewById(R.id.llDonateAfter);

		m_ll_donate_radios = view.findViewById(R.id.ll_donate_radios);

		// With no billing helper, onCreate stops here, leaving the radios empty, the buttons unset
		// and super.onCreate uncalled.
		if(mApp.mBillingHelper == null)
			return;

		final List<String> list = mApp.mBillingHelper.getAvailableDonationPrices();

		if(list != null) {
			for(int i=0; i<list.size(); i++) {
				RadioButton radiobutton = new RadioButton(getContext());
				radiobutton.setText(list.get(i));
				// The id and the tag both equal the list index, which later selects the matching
				// SKU; for example, the third price gets id 2.
				radiobutton.setId(i);
				radiobutton.setTag(i);
				m_ll_donate_radios.addView(radiobutton);
				// The third price starts checked, but only when at least three prices exist.
				if (i == 2) {
					m_ll_donate_radios.check(radiobutton.getId());
				}
			}
		}


		boolean bDonated = mApp.isDonatePurchased();
		// False is passed when the price list is null or empty, and the layout shows that case as
		// having no network.
		refreshDonateLayout(bDonated, list != null && !list.isEmpty());

		setButton(DialogInterface.BUTTON_POSITIVE, getContext().getResources().getString(R.string.donate),
				new OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if(list == null || list.isEmpty()) {
							Toast.makeText(getContext(), getContext().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
						}
						else {
							// This default SKU is used when no radio button is checked.
							String sku = "navigator_donate_5";
							if(mApp.mBillingHelper != null && m_ll_donate_radios != null && m_ll_donate_radios.getCheckedRadioButtonId()!=-1)
							{
								int id= m_ll_donate_radios.getCheckedRadioButtonId();
								View radioButton = m_ll_donate_radios.findViewById(id);
								// The tag holds the index set when the buttons were built, so a
								// checked button tagged 1 yields INAPP_DONATE_SKU[1].
								int idx = (Integer) radioButton.getTag();
								sku = BillingHelper.INAPP_DONATE_SKU[idx];
								mApp.mBillingHelper.setLastSkuDonation(sku);
							}
							mApp.purchaseInAppProduct(sku);
							dismiss();
						}
					}
				});

		setButton(DialogInterface.BUTTON_NEGATIVE, getContext().getResources().getString(android.R.string.cancel),
				new OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// nothing
					}
				});

		// The view and buttons are set before super.onCreate so the AlertDialog includes them when
		// it builds its content.
		super.onCreate (savedInstanceState);

	}

	/**
	 * Shows exactly one of the two panels. After a donation, the amount line appears only when a
	 * non-empty last amount is known. Otherwise the radio group and donation info appear when
	 * prices exist, and a no-internet message replaces them when they don't.
	 */
	private void refreshDonateLayout(boolean bDonated, boolean bNetworkAvailable)
	{
		if (bDonated)
		{
			m_ll_beforedonate.setVisibility(View.GONE);

			TextView textViewDonationAmount = m_ll_afterdonate.findViewById(R.id.textViewDonationAmount);

			// This relies on mBillingHelper being non-null, which onCreate checked before calling
			// here.
			String donation = mApp.mBillingHelper.getLastSkuDonationAmount();
			if(donation.isEmpty())
			{
				textViewDonationAmount.setVisibility(View.GONE);
			}
			else
			{
				textViewDonationAmount.setVisibility(View.VISIBLE);

				textViewDonationAmount.setText(mApp.getString(R.string.donation_amount)+donation);
			}

			m_ll_afterdonate.setVisibility(View.VISIBLE);
		}
		else
		{
			TextView textViewDonationMessage = m_ll_beforedonate.findViewById(R.id.textViewDonationMessage);
			RadioGroup ll_donate_radios = m_ll_beforedonate.findViewById(R.id.ll_donate_radios);
			if(bNetworkAvailable) {
				ll_donate_radios.setVisibility(View.VISIBLE);
				textViewDonationMessage.setText(R.string.donate_info);
				// Checks id 2 again, the third price; with fewer than three prices, no button has
				// this id.
				m_ll_donate_radios.check(2);
			}
			else {
				ll_donate_radios.setVisibility(View.GONE);
				textViewDonationMessage.setText(R.string.no_internet);
			}
			m_ll_beforedonate.setVisibility(View.VISIBLE);
			m_ll_afterdonate.setVisibility(View.GONE);
		}
	}
}
