/*
 * Runs one of three actions when a dialog is shown, picked by the type code given at construction
 * and applied to the object given with it. Codes 0 and 1 point the shared billing manager's
 * activity at an activity. Any other code sets the enabled state of the languages dialog's
 * positive button.
 */
package unnamed;

import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.billing.BillingManager;
import com.altevo.navigator.billing.DonateDialogFragment;
import com.altevo.navigator.map.MapActivity;
import com.altevo.navigator.preferences.LanguagesDialogFragment;

public final class DialogShowListener
    implements DialogInterface.OnShowListener
{

    /**
     * Selects the branch in onShow. 0 expects target to be a DonateDialogFragment, 1 a
     * MapActivity, and any other value a LanguagesDialogFragment; a mismatched pair fails with
     * ClassCastException at the cast.
     */
    public final byte type;
    public final Object target;

    public DialogShowListener(Object obj, byte kind)
    {
        type = kind;
        target = obj;
    }

    @Override
    public final void onShow(DialogInterface dialogintf)
    {
        byte kind = type;
        Object obj = target;
        switch (kind)
        {
        case 0:
            {
                // The billing manager is handed the fragment's host activity, not the fragment itself.
                DonateDialogFragment donatedialogfragment = (DonateDialogFragment)obj;
                BillingManager billingmanager = NavigatorApplication.instance.getBillingHelper().billingManager;
                FragmentActivity fragmentactivity = donatedialogfragment.getActivity();
                billingmanager.activity = fragmentactivity;
                return;
            }

        case 1:
            {
                MapActivity mapactivity = (MapActivity)obj;
                // Sets the same field as case 0, here straight from the activity with no fragment
                // in between.
                NavigatorApplication.instance.getBillingHelper().billingManager.activity = mapactivity;
                return;
            }

        default:
            {
                LanguagesDialogFragment languagesdialogfragment = (LanguagesDialogFragment)obj;
                // Applied on show so the OK button is enabled only once the engine spinner is filled.
                languagesdialogfragment.voiceDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(languagesdialogfragment.engineSpinnerReady);
                return;
            }
        }
    }
}
