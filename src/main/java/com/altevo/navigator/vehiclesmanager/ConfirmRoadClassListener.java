/*
 * Finishes switching on a road class once its yes/no dialog is answered. resume turns a negative
 * preference positive, stores the parameters in the profile, saves and refreshes the list. pause
 * only refreshes, so the switch redraws from the value that is still negative. setMuted does
 * nothing.
 */
package com.altevo.navigator.vehiclesmanager;

import unnamed.PlaybackControl;

public final class ConfirmRoadClassListener implements PlaybackControl {
    public final RoadClassCheckListener owner;

    public ConfirmRoadClassListener(RoadClassCheckListener owner) {
        this.owner = owner;
    }

    @Override
    public final void pause() {
        // Revert to the previous (disabled) state.
        owner.adapter.notifyDataSetChanged();
    }

    @Override
    public final void resume() {
        RoadRestrictionsAdapter adapter = owner.adapter;
        RoadClassParameters params = owner.parameters;
        if (params.preference < 0) {
            params.preference = -params.preference;
        }
        adapter.profile.setRoadClassParameters(owner.roadClass, params);
        adapter.profile.saveProfile();
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void setMuted(boolean state) {
    }
}
