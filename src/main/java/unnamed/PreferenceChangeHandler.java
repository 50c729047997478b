/*
 * Reacts to changes of testing preferences on the fragment, with mode choosing the reaction. Mode
 * 0 maps a switch to an app-key write or download action. Mode 1 asks for a traffic server data
 * dump and shows a confirmation dialog. Mode 2 starts a purchase of the chosen product, and any
 * other mode consumes one. Each branch returns true, so the new value is stored unless a cast or
 * call throws first.
 */
package unnamed;

import android.content.Context;

import androidx.preference.Preference;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.billing.BillingHelper;
import com.altevo.navigator.billing.BillingManager;
import com.altevo.navigator.otis.Otis;
import com.altevo.navigator.preferences.AppTestingPreferenceFragment;
import com.altevo.navigator.preferences.SettingsActivity;
import com.altevo.navigator.utils.CommonDlgs;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public final class PreferenceChangeHandler implements Preference.OnPreferenceChangeListener {

    public PreferenceChangeHandler(AppTestingPreferenceFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override // androidx.preference.Preference.OnPreferenceChangeListener
    public final boolean onPreferenceChange(Preference preference, Object obj) {
        int i = this.mode;
        AppTestingPreferenceFragment appTestingPreferenceFragment = this.fragment;
        switch (i) {
            case 0:
                // The value must be a Boolean; null fails on unboxing. True sends the write action
                // and false sends the download action.
                boolean booleanValue = ((Boolean) obj).booleanValue();
                SettingsActivity settingsActivity = appTestingPreferenceFragment.settingsActivity;
                if (booleanValue) {
                    settingsActivity.handleAction("ACTION_APP_KEY_WRITE");
                    return true;
                }
                settingsActivity.handleAction("ACTION_APP_KEY_DOWNLOAD");
                return true;
            case 1:
                Calendar calendar = Calendar.getInstance();
                // The stamp separates year, month, day, hour, minute and second with underscores,
                // so a value of "trace" names the dump "trace_" followed by that stamp.
                String format = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(calendar.getTime());
                Otis otis = Otis.instance;
                String prefix = (String) obj;
                String dumpName = prefix + "_" + format;
                // Throws NullPointerException here if Otis.instance is unset, before any dump is
                // requested.
                otis.getClass();
                // The dump is written on its own thread.
                new BackgroundTask4(dumpName, prefix).start();
                // The fragment must be attached: with no activity, getActivity returns null and
                // building the dialog fails.
                Context activity = appTestingPreferenceFragment.getActivity();
                CommonDlgs.buildDialog(activity, activity.getString(2132017270), "Traffic server data dump request send", activity.getString(android.R.string.ok), null).show();
                return true;
            case 2:
                NavigatorApplication.instance.getBillingHelper().startPurchase(appTestingPreferenceFragment.getActivity(), (String) obj, -1);
                return true;
            default:
                BillingHelper billingHelper = NavigatorApplication.instance.getBillingHelper();
                appTestingPreferenceFragment.getActivity();
                String productId = (String) obj;
                BillingManager billingManager = billingHelper.billingManager;
                ArrayList skuList = billingManager.purchasedInapps;
                // The purchase is consumed only when the purchases are loaded and the product id
                // is non-null; otherwise nothing happens and the change is still accepted.
                if (skuList != null && productId != null) {
                    billingManager.provider.consumePurchase(productId, skuList, true);
                }
                return true;
        }
    }

    /**
     * Values 0, 1 and 2 select fixed reactions; every other value consumes a purchase.
     */
    public final int mode;
    public final AppTestingPreferenceFragment fragment;
}
