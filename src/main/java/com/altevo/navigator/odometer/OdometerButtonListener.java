package com.altevo.navigator.odometer;

import android.view.View;

import com.altevo.navigator.utils.CommonDlgs;

/**
 * A listener for clicks on odometer buttons. Listener implements onClick method.
 */

public final class OdometerButtonListener implements View.OnClickListener
{
    /**
     * Any value other than 0 to 2 falls into the default branch and loads the private odometer.
     */
    public final int action; // 0: reset business, 1: reset private, 2: load business from journeys, 3: load private from journeys
    public final OdometersFragment fragment;


    /**
     * Initialize listener to the button.
     * Action is done on element of view that has the listener as a listener for clicks.
     * @param action Type of action done by button.
     */
    public OdometerButtonListener(OdometersFragment fragment, int action)
    {
        this.action = action;
        this.fragment = fragment;
    }


    /**
     * Intercept clicks on buttons. Action depends on class member action.
     * @param view View that is clicked.
     */
    @Override
    public void onClick(View view)
    {
        // Every action asks for confirmation first; nothing changes unless the user answers
        // positively.
        switch (action)
        {
            case 0:
                // Reset business odometer.
                CommonDlgs.buildYesNoDialog(fragment.getContext(), 2132017380, 2132019273, new ResetBusinessOdometerListener(fragment)).show();
                return;
            case 1:
                // Reset private odometer.
                CommonDlgs.buildYesNoDialog(fragment.getContext(), 2132017380, 2132019273, new ResetPrivateOdometerListener(fragment)).show();
                return;
            case 2:
                // User requests to read business odometer from stored journeys.
                CommonDlgs.buildYesNoDialog(fragment.getContext(), 2132017380, 2132019270, new RecalculateOdometerListener(fragment, true)).show();
                return;
            default:
                // User requests to read private odometer from stored journeys.
                CommonDlgs.buildYesNoDialog(fragment.getContext(), 2132017380, 2132019270, new RecalculateOdometerListener(fragment, false)).show();
                return;
        }
    }
}
