/*
 * Builds a cancelable donation dialog that lists each purchasable item from the application's
 * billing helper as a radio button labelled with its display price. When the list has items, the
 * group is shown with the donate message and the third item is preselected; when it is empty, the
 * group is hidden and the no-internet text is shown. The positive button hands the same item list
 * to its click listener.
 */
package com.altevo.navigator.billing;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;
import com.altevo.navigator.preferences.HeaderFragment;

import java.util.ArrayList;

import unnamed.DialogClickListener4;
import unnamed.DialogShowListener;
import com.altevo.utils.billing.purchases.PurchasableItem;

public class DonateDialogFragment extends DialogFragment
{

  public RadioGroup donateRadioGroup;
  public HeaderFragment headerFragment;

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState)
  {


    LayoutInflater inflater = getLayoutInflater();

    View dialogLayout = inflater.inflate(R.layout.dialog_donate, null, true);

    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
    builder
        .setView(dialogLayout);
    builder.setCancelable(true);


    LinearLayout donateLayout = (LinearLayout) dialogLayout.findViewById(R.id.llDonateBefore);
    donateRadioGroup = (RadioGroup) dialogLayout.findViewById(R.id.ll_donate_radios);

    NavigatorApplication navigatorApplication = NavigatorApplication.instance;
    ArrayList<PurchasableItem> donateTypes = navigatorApplication.getBillingHelper().getPurchasables();

    for (int i = 0; i < donateTypes.size(); i++)
    {
      RadioButton newRB = new RadioButton(getContext());
      newRB.setText(donateTypes.get(i).displayPrice);
      // Id and tag both hold the list index, so id 2 is the third item.
      newRB.setId(i);
      newRB.setTag(i);
      donateRadioGroup.addView(newRB);

      if (i == 2)
      {
        donateRadioGroup.check(newRB.getId());
      }
    }

    TextView tvDonateText = (TextView)donateLayout.findViewById(R.id.textViewDonationMessage);
    if (!donateTypes.isEmpty())
    {
      donateRadioGroup.setVisibility(View.VISIBLE);
      tvDonateText.setText(R.string.donate_info);
      // Repeats the preselection of id 2 whenever the list is non-empty.
      donateRadioGroup.check(2);
    }
    else
    {
      donateRadioGroup.setVisibility(View.GONE);
      tvDonateText.setText(R.string.no_internet);
    }

    // The listener receives the list the radio buttons were built from, so button indices line up
    // with it.
    builder
        .setPositiveButton(getContext().getResources().getString(R.string.donate), new DialogClickListener4(this, donateTypes, (byte)3));

    AlertDialog dialog = builder.create();
    dialog.setOnShowListener(new DialogShowListener(this, (byte)0));
    return dialog;
  }
}
