/*
 * Completes the action choice for a received location. The clicked position picks an action
 * string, which is stored in the bundle. The bundle then goes to MapActivity's result cache under
 * the same code that the direct navigation path uses.
 */
package com.altevo.navigator.map;

import android.content.DialogInterface;
import android.os.Bundle;
import com.altevo.navigator.R;

public final class NavigateActionDialogListener implements DialogInterface.OnClickListener {
    public final Bundle bundle;
    public final MapActivity activity;
    public final String[] options;

    public NavigateActionDialogListener(MapActivity activity, Bundle bundle, String[] options) {
        this.activity = activity;
        this.bundle = bundle;
        this.options = options;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        MapFragmentsManager mapFragmentsManager = MapActivity.fragmentsManager;
        // which indexes the options array, so it must line up with the dialog's entries; an
        // out-of-range position would throw.
        this.bundle.putString(this.activity.getString(R.string.extra_action), this.options[which]);
        MapActivity mapActivity = this.activity;
        mapActivity.resultCache.store(17, -1, this.bundle);
        this.activity.handleCachedResult(false);
    }
}
