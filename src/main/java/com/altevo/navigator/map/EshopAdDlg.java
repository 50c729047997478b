/*
 * Shows a non-cancellable shop advertising dialog with a buy-now and a later button. When
 * Discounts reports an active promotion, it counts the remaining days up to Discounts.expiryDate,
 * creating and storing that end date on first use. The promo section with discount text and the
 * day count is shown only when the count is positive.
 */
package com.altevo.navigator.map;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.altevo.navigator.R;
import com.altevo.navigator.billing.Discounts;

import java.util.Calendar;

import com.altevo.navigator.utils.Flavors;

public class EshopAdDlg extends AlertDialog
	{
	public EshopAdDlg(Context context, int theme)
		{
		super (context, theme);
		}
	
	public static final int DEFAULT_INDEX = 0;

	@Override
	public final void onCreate(Bundle savedInstanceState)
	  {
		final LayoutInflater li = getLayoutInflater();
		final View top = li.inflate(R.layout.eshop_ad_dialog, null, true);

		setView(top);

		// The dialog can only be closed through one of its two buttons.
		setCancelable(false);
		
    // Determine view to display

		int daysLeft = 0;
		
		if (Discounts.isPromoActive())
			{
			Calendar nowCal = Calendar.getInstance();
			Calendar promoEndingDate = Discounts.expiryDate;

			// Promo end date is created on first use
			if (promoEndingDate == null)
				{
				promoEndingDate = Calendar.getInstance();
				promoEndingDate.set(Calendar.YEAR, 2025);
				promoEndingDate.set(Calendar.MONTH, Calendar.FEBRUARY);
				promoEndingDate.set(Calendar.DAY_OF_MONTH, 28);
				// Stored in the static field on Discounts, so later dialogs reuse the same end
				// date.
				Discounts.expiryDate = promoEndingDate;
				}

			// The result is truncated to int, and only a value above zero shows the promo section.
			daysLeft = (int)Discounts.countDaysSince(nowCal.getTimeInMillis(), promoEndingDate.getTimeInMillis());
			}
		
		if (daysLeft > 0)	// promo is active
			{
			View promoLayout = top.findViewById(R.id.promo_layout);
			TextView discountPercentsText = (TextView)top.findViewById(R.id.text_discount);
			TextView discountDetailsText = (TextView)top.findViewById(R.id.discount_details);
			
			String promoDiscountsString = "15 %";
			String promoDiscountsCode = "SW15FEB";
			String promoDiscountsHW = "10 %";
			String promoDiscountsHWCode = "HW10FEB";
			
			discountDetailsText.setText(getContext().getString(R.string.Promo_discount_description, promoDiscountsString, 
				promoDiscountsCode, promoDiscountsHW, promoDiscountsHWCode));

			// Add number of days
			try
				{
				// If formatting with the count throws, the fallback shows the days text without
				// the number.
				String c = getContext().getString(R.string.days_left, Integer.toString(daysLeft));
				discountPercentsText.setText(c);
				}
			catch (Exception e)
				{
				discountPercentsText.setText(getContext().getString(R.string.days_left));
				}
			
			promoLayout.setVisibility(View.VISIBLE);
			}
	  
		final View buyNow = top.findViewById(R.id.button_buy_now);
		buyNow.setOnClickListener(v -> {
			// The shop opens in the browser; without a shop address only the dialog closes.
			String url = Flavors.getDemoEshopUrl(getContext());
			if (url != null) {
				getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			}
			dismiss();
		});
		
		final View later = top.findViewById(R.id.button_later);
		// Closes the dialog without opening the shop.
		later.setOnClickListener(v -> dismiss());
	   
	  super.onCreate(savedInstanceState);
		}
	}
