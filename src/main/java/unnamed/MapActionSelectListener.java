package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.view.View;

import com.altevo.navigator.R;
import com.altevo.navigator.RtgNav;
import com.altevo.navigator.SoundsPlayer;
import com.altevo.navigator.map.MapFragment;
import com.altevo.navigator.preferences.DisabledPoisDlg;
import com.altevo.navigator.preferences.MapScaleDialogFragment;

import java.util.ArrayList;

/**
 * Runs the chosen entry of the map screen's action list (ActionRunnable2 kind 6 builds it). The
 * entry is found by comparing its text with the same strings the list was built from.
 */
public final class MapActionSelectListener implements DialogInterface.OnClickListener {
    public final MapFragment fragment;
    public final ArrayList items;

    public MapActionSelectListener(ActionRunnable2 runnable, ArrayList items) {
        this.fragment = ((MapFragmentRunnable) runnable.target).fragment;
        this.items = items;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Every choice clears the resumed flag that the long press set, as cancel does, so the map takes touches again.
        fragment.resumed = false;
        String text = items.get(which).toString();
        if (text.equals(fragment.getString(R.string.stop_navigation))) {
            RtgNav.getInstance().stopNavigate();
        } else if (text.equals(fragment.getString(R.string.detour_cancel))) {
            new ThreadTask(fragment).start();
        } else if (text.equals(fragment.getString(R.string.detour_detour))) {
            fragment.showDetourStartDialog();
        } else if (text.equals(fragment.getString(R.string.sound_disable)) || text.equals(fragment.getString(R.string.sound_enable))) {
            // The stream mute toggles; the flag records whether sound is now off.
            SoundsPlayer.adjustVolume(text.equals(fragment.getString(R.string.sound_disable)));
        } else if (text.equals(fragment.getString(R.string.near_poi_distance_hide))) {
            fragment.nearestPoiView.setVisibility(View.GONE);
        } else if (text.equals(fragment.getString(R.string.near_poi_distance_show))) {
            fragment.nearestPoiView.setVisibility(View.VISIBLE);
        } else if (text.equals(fragment.getString(R.string.dehighlight))) {
            new Thread(new MapFragmentRunnable(fragment, (byte) 0), "MF MapFragment::onHide").start();
        } else if (text.equals(fragment.getString(R.string.fullscreen_on))) {
            fragment.setImmersive(true, false);
        } else if (text.equals(fragment.getString(R.string.fullscreen_off))) {
            fragment.setImmersive(false, false);
        } else if (text.equals(fragment.getString(R.string.pref_scale))) {
            new MapScaleDialogFragment().show(fragment.getParentFragmentManager(), "MapScaleDialogFragment");
        } else if (text.equals(fragment.getString(R.string.pref_poitypes))) {
            Context context = fragment.getContext();
            DisabledPoisDlg browser = new DisabledPoisDlg(context, 0);
            browser.context = context;
            browser.preferences = PreferenceManager.getDefaultSharedPreferences(context);
            browser.show();
        }
    }
}
