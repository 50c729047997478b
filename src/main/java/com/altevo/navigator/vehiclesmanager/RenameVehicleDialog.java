/*
 * Asks for a new vehicle name in an edit dialog prefilled with the old one. On confirm it applies
 * the name to the stored profile list, to the active profile and, when currentVehicle is set, to
 * the current profile's name, then tells the caller. Cancel and the neutral button change nothing.
 */
package com.altevo.navigator.vehiclesmanager;

import android.content.Context;
import android.text.InputType;

import com.altevo.navigator.utils.CommonDlgs;

public class RenameVehicleDialog {
    public static void showRenameDialog(final String currentName, final String vehicleName, final Context context, RenameVehicleOnOk listener, boolean currentVehicle) {
        CommonDlgs.onInputButton result = new CommonDlgs.onInputButton() {
            @Override
            public void onInput(String inputText) {
                // The unchanged-name check is case-sensitive, so renaming "Car" to "car" still
                // runs the steps below.
                if (inputText.equals(vehicleName))
                    return;

                // A name that already belongs to a profile is refused with an error dialog, and
                // the listener is not called.
                if (VehiclesProfile.getInstance().isProfile2(inputText)) {
                    CommonDlgs.buildErrorDialog(context, 2132017712).show();
                } else {
                    // profile was renamed
                    if (VehiclesProfile.getInstance().isProfile2(vehicleName)) {
                        VehiclesProfile.getInstance().renameProfile2(vehicleName, inputText);
                        // The active profile name is compared ignoring case. If it was the renamed
                        // profile, the active profile is switched to the new name so it stays
                        // active.
                        if (vehicleName.equalsIgnoreCase(VehiclesProfile.getInstance().getActiveProfileName())){
                            VehiclesProfile.getInstance().setActiveProfile(inputText, false);
                        }
                    }

                    if (currentVehicle) {
                        VehiclesProfile.getInstance().setName(inputText);
                        if (!inputText.equals(VehiclesProfile.getInstance().getName()))
                            assert (false);
                    }
                    // Reached only after the new name passed the checks and all profile updates
                    // are done.
                    listener.onRenamed(inputText);
                }
            }

            @Override
            public void onNeutral() {

            }

            @Override
            public void onCancel() {

            }
        };


        CommonDlgs.buildEditDialog(context,
                currentName, context.getString(2132019395),
                InputType.TYPE_CLASS_TEXT,
                vehicleName, context.getString(android.R.string.ok),
                context.getString(android.R.string.cancel), null, result ).show();
    }

    public interface RenameVehicleOnOk {
        void onRenamed (String name);

    }
}
