/*
 * Handles taps in the map data selection fragment, with the behaviour fixed by the kind passed at
 * construction. Kinds 0 and 1 report the fragment's dataset checkbox state to its listener under a
 * dataset key, then restyle and animate the tapped view. Any other kind opens a products web page
 * when the network is available; when it is not, it shows a yes/no dialog whose answer goes to a
 * WifiSettingsQuestionListener.
 */
package com.altevo.navigator.map;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.analytics.Headquarters;
import com.altevo.navigator.utils.CommonDlgs;

public final class DataSelectionClickListener implements View.OnClickListener {
    /**
     * Picks the branch in onClick: 0 and 1 each name a dataset, and every other value means the
     * products link.
     */
    public final int kind;
    public final MapDataSelectionFragment fragment;

    public DataSelectionClickListener(MapDataSelectionFragment mapDataSelectionFragment, int kind) {
        this.kind = kind;
        this.fragment = mapDataSelectionFragment;
    }

    @Override
    public final void onClick(View v) {
        int kind = this.kind;
        MapDataSelectionFragment mapDataSelectionFragment = this.fragment;
        switch (kind) {
            case 0:
                // Reports the checkbox's current state under this dataset's key; case 1 differs
                // only in the key it passes.
                mapDataSelectionFragment.listener.onSelectionChanged("earth_osm", mapDataSelectionFragment.datasetCheckBox.isChecked());
                v.setBackground(mapDataSelectionFragment.getResources().getDrawable(2131231627));
                v.startAnimation(AnimationUtils.loadAnimation(mapDataSelectionFragment.getContext(), 2130772015));
                return;
            case 1:
                mapDataSelectionFragment.listener.onSelectionChanged("earth_ta", mapDataSelectionFragment.datasetCheckBox.isChecked());
                v.setBackground(mapDataSelectionFragment.getResources().getDrawable(2131231627));
                v.startAnimation(AnimationUtils.loadAnimation(mapDataSelectionFragment.getContext(), 2130772015));
                return;
            default:
                if (NavigatorApplication.instance.isNetworkAvailable()) {
                    Headquarters.logEvent("mpfc_starting_other_products");
                    // The URL is suffixed with the value from getLanguage2, so the page opened
                    // varies with the app's language setting.
                    String url = "https://www.vendor.example/products/" + NavigatorApplication.instance.getLanguage2();
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    try {
                        // Any exception from starting the activity, such as having no app that can
                        // view the URL, is swallowed, so the tap then does nothing.
                        mapDataSelectionFragment.startActivity(intent);
                    } catch (Exception ignored) {
                    }
                } else {
                    // Offline case: no link is opened, and the dialog's answer is handled by a
                    // listener bound to this fragment.
                    CommonDlgs.buildYesNoDialog(mapDataSelectionFragment.getContext(), 2132018103, 2132019274, new WifiSettingsQuestionListener(mapDataSelectionFragment)).show();
                }
                return;
        }
    }
}
