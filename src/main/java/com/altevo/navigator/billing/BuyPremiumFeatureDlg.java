package com.altevo.navigator.billing;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;

import java.util.LinkedHashMap;

import unnamed.DelegatingClickListener;
import unnamed.MultiActionClickListener;

/**
 * 'Buy premium feature' dialog: the premium features (or the SKUs passed in "arg_skus", each
 * followed by ';') as radio buttons, a button that buys the checked one and a promo code button.
 */
public class BuyPremiumFeatureDlg extends DialogFragment {

    /** The radio buttons by SKU without its "subscription_" prefix; that key is also each button's tag. */
    public final LinkedHashMap<String, RadioButton> radioButtons = new LinkedHashMap<>();

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = requireContext();
        NavigatorApplication app = NavigatorApplication.instance;
        String skuList = getArguments() != null ? getArguments().getString("arg_skus", "") : "";
        String[] skus = skuList.isEmpty() ? Skus.premiumSkus : skuList.split(";");

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        for (String sku : skus) {
            String key = sku.substring("subscription_".length());
            RadioButton button = new RadioButton(context);
            button.setText(featureName(key));
            button.setTag(key);
            // the buttons act as one group
            button.setOnClickListener(new DelegatingClickListener(this, (byte) 1));
            radioButtons.put(key, button);
            layout.addView(button);
        }
        if (radioButtons.size() == 1) {
            radioButtons.values().iterator().next().setChecked(true);
        }

        Button buy = new Button(context);
        buy.setText(R.string.buy);
        buy.setOnClickListener(new MultiActionClickListener(this, app, (byte) 0));
        layout.addView(buy);

        Button promo = new Button(context);
        promo.setText(R.string.enterPromoCodeDlgCaption);
        promo.setOnClickListener(new BuyProVersionClickListener(0, this, app.getBillingHelper()));
        layout.addView(promo);

        return new AlertDialog.Builder(context)
                .setTitle(R.string.premium_features_title)
                .setView(layout)
                .create();
    }

    public final String featureName(String key) {
        switch (key) {
            case "premium_no_ads": return getString(R.string.premium_no_ads);
            case "premium_alternative_routes": return getString(R.string.premium_alternative_routes);
            case "premium_hud": return getString(R.string.premium_hud);
            case "premium_color_themes": return getString(R.string.premium_color_themes);
            case "premium_allin1": return getString(R.string.premium_allin1);
            default: return key;
        }
    }
}
