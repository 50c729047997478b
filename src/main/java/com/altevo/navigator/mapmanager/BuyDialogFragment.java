/*
 * Builds the purchase dialog for one shop item from the fragment's argument bundle and starts the
 * billing flow for the chosen SKU. onCreateDialog shows either one positive button carrying a
 * single price, or a single-choice list of pricing options with a buy button, or only the cancel
 * button when neither is given. Both positive buttons hand this fragment and the product SKU to a
 * SkuClickListener. selectedIndex is the shared state between the pricing list and that button.
 * startPurchase launches the billing helper and then waits for the outcome on a separate thread.
 */
package com.altevo.navigator.mapmanager;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;

import unnamed.SkuClickListener;
import unnamed.ChoiceItemClickListener;
import unnamed.MultiTaskRunnable;
import com.altevo.utils.billing.PurchaseResult;
import unnamed.DialogOptions;

public class BuyDialogFragment extends DialogFragment               
{
	public PurchaseResult purchaseResult;

	public static final int DEFAULT_INDEX = 0;
	/**
	 * Stays -1 when no pricing list is shown; onCreateDialog sets it to DEFAULT_INDEX whenever it
	 * builds the list.
	 */
	public int selectedIndex = -1;

	/**
	 * Does nothing when not attached to an activity. The fragment manager and activity are
	 * captured here, on the calling thread, before the MultiTaskRunnable (kind 0) waiting for the result runs on its own thread.
	 */
	public final void startPurchase(int mode, String skuId)
	{
		FragmentManager fragmentManager = getFragmentManager();
		FragmentActivity activity = getActivity();

		if (activity == null)
			return;

		// The billing flow is launched on the calling thread first, and the waiting thread is
		// started only after this call returns.
		NavigatorApplication.instance.getBillingHelper().startPurchase(activity, skuId, mode);

		Thread th = new Thread(new MultiTaskRunnable(this, skuId, activity, fragmentManager, 0), "MF BuyDialogFragment::startPurchase");
		th.start();
	}

	@Override
	public final Dialog onCreateDialog(Bundle savedInstanceState)
	{
		View dialogView = View.inflate(getContext(), R.layout.dialog_buy_shop_item, null);
		TextView subsWarningTextView = dialogView.findViewById(R.id.subscription_warning);
		Bundle args = getArguments();
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		builder.setTitle(args.getString("EXTRA_NAME"))
			.setView(dialogView)
			.setNegativeButton(android.R.string.cancel, new DialogOptions((byte)2));

		// The purchased marker is shown only for an owned item with no upgrade; a missing
		// EXTRA_UPGRADE_AVAILABLE key counts as no upgrade.
		if (args.getBoolean("EXTRA_ITEM_PURCHASED") && (!args.containsKey("EXTRA_UPGRADE_AVAILABLE")
				|| !args.getBoolean("EXTRA_UPGRADE_AVAILABLE")))
		{
			dialogView.findViewById(R.id.purchased).setVisibility(View.VISIBLE);
		}

		// A given description is rendered as HTML. Without one, an owned item with no upgrade
		// hides the description view, and any other item shows the buy question formatted with the
		// item name.
		if (args.getString("EXTRA_DESCRIPTIPTION") != null)
			((TextView)dialogView.findViewById(R.id.description)).setText(Html.fromHtml(args.getString("EXTRA_DESCRIPTIPTION")));
		else
		{
			if (args.getBoolean("EXTRA_ITEM_PURCHASED") && !args.getBoolean("EXTRA_UPGRADE_AVAILABLE"))
				dialogView.findViewById(R.id.description).setVisibility(View.GONE);
			else
				((TextView)dialogView.findViewById(R.id.description)).setText(String.format(getString(R.string.ashop_buy_item_question), args.getString("EXTRA_NAME")));
		}

		String productSku = args.getString("EXTRA_ID");

		// With a single price, the warning text and the button label both carry it, so the label
		// reads as the buy or upgrade text followed by the price in parentheses.
		if (args.getString("EXTRA_PRICE") != null)
		{
			subsWarningTextView.setText(String.format(getString(R.string.ashop_subscription_maps_warning_statement), args.getString("EXTRA_PRICE")));
			builder.setPositiveButton(
					(args.getBoolean("EXTRA_UPGRADE_AVAILABLE") ? getString(R.string.ashop_buy_upgrade) : getString(R.string.buy)) + " (" + args.getString("EXTRA_PRICE") + ")",
					new SkuClickListener(this, productSku, (byte)0)
			);
		}
		else
		{
			// The long and short arrays are read as parallel arrays: list rows use the long
			// strings, and the warning uses the short string at the same index.
			if (args.getStringArray("EXTRA_PRICING_LIST_LONG") != null)
			{
				String[] shortString = args.getStringArray("EXTRA_PRICING_LIST_SHORT");
				String[] longStrings = args.getStringArray("EXTRA_PRICING_LIST_LONG");

				ArrayAdapter<String> choiceListAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_single_choice, longStrings);
				ListView dialogListView = dialogView.findViewById(R.id.listView);
				dialogListView.setAdapter(choiceListAdapter);
				dialogListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
				dialogListView.setVisibility(View.VISIBLE);

				// The first row is preselected, so the warning text and the buy button have a
				// valid choice before any tap.
				selectedIndex = DEFAULT_INDEX;
				dialogListView.setItemChecked(selectedIndex, true);
				subsWarningTextView.setText(String.format(getString(R.string.ashop_subscription_traffic_yearly_warning_statement), shortString[selectedIndex]));
				dialogListView.setOnItemClickListener(new ChoiceItemClickListener(this, subsWarningTextView, shortString));
				builder.setPositiveButton(R.string.buy, new SkuClickListener(this, productSku, (byte)1));
			}
		}

		return builder.create();
	}
}
