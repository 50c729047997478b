/*
 * Shows a dialog with three seek bars that scale map text, lines and icons. Each bar runs from 0
 * to 250 and starts from a stored value, defaulting to 100. The renderer type, fixed when the
 * fragment is built, chooses between the OpenGL and the other set of preference keys for both
 * reading and saving. With a callback the bars get live listeners, and the dialog has no title or
 * OK button and does not dim the map behind it. Without a callback it is a plain titled dialog
 * whose OK button goes to a click handler. saveScale writes all three values, raising any value
 * below 10 to 10.
 */
package com.altevo.navigator.preferences;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.fragment.app.DialogFragment;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;

import unnamed.ClickHandler;
import unnamed.ErrorHandlerHolder;
import unnamed.MapScaleSeekListener;

/**
 * Dialog to set map elements' scale.
 */

public class MapScaleDialogFragment extends DialogFragment {

    /** callback is set if this is called from map and can change map while changing its scale */
    public ErrorHandlerHolder callback;
    /**
     * Filled in onCreate, which runs before onCreateDialog, so the dialog can read the stored
     * scales.
     */
    public SharedPreferences preferences;
    public SeekBar textSeekBar;
    public SeekBar lineSeekBar;
    public SeekBar iconSeekBar;
    /**
     * Read once at construction, so reading in onCreateDialog and writing in saveScale use the
     * same key set even if the renderer setting changes meanwhile.
     */
    public final boolean glEnabled = NavigatorApplication.isOpenGlRenderer();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent because the AlertDialog takes ownership through setView.
        View confView = inflater.inflate(R.layout.dialog_map_scale, null);

        final LinearLayout scaleTextAll = confView.findViewById(R.id.scaleTextAll);
        final LinearLayout scaleLineAll = confView.findViewById(R.id.scaleLineAll);
        final LinearLayout scaleIconAll = confView.findViewById(R.id.scaleIconAll);

        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());

        textSeekBar = confView.findViewById(R.id.scaleText);
        // Progress range is 0 to 250; a stored value above 250 would be clamped by the SeekBar.
        textSeekBar.setMax(250);

        if(glEnabled) {
            textSeekBar.setProgress(preferences.getInt(getContext().getString(R.string.cfg_scale_text_gl), 100));
        } else {
            textSeekBar.setProgress(preferences.getInt(getContext().getString(R.string.cfg_scale_text), 100));
        }

        if (callback != null) { // without callback the map scale is not changed live
            // Each bar's listener receives the rows of the other two elements: text gets icon and
            // line, line gets icon and text, icon gets text and line.
            textSeekBar.setOnSeekBarChangeListener(new MapScaleSeekListener(this, scaleIconAll, scaleLineAll, (byte) 0));
        }

        lineSeekBar = confView.findViewById(R.id.scaleLine);
        lineSeekBar.setMax(250);

        if(glEnabled) {
            lineSeekBar.setProgress(preferences.getInt(getContext().getString(R.string.cfg_scale_line_gl), 100));
        } else {
            lineSeekBar.setProgress(preferences.getInt(getContext().getString(R.string.cfg_scale_line), 100));
        }
        if (callback != null) {
            lineSeekBar.setOnSeekBarChangeListener(new MapScaleSeekListener(this, scaleIconAll, scaleTextAll, (byte) 1));
        }

        iconSeekBar = confView.findViewById(R.id.scaleIcon);
        iconSeekBar.setMax(250);

        if(glEnabled) {
            iconSeekBar.setProgress(preferences.getInt(getContext().getString(R.string.cfg_scale_icon_gl), 100));
        } else {
            iconSeekBar.setProgress(preferences.getInt(getContext().getString(R.string.cfg_scale_icon), 100));
        }

        if (callback != null) {
            iconSeekBar.setOnSeekBarChangeListener(new MapScaleSeekListener(this, scaleTextAll, scaleLineAll, (byte) 2));

        }

        // The title, icon and OK button are added only for the standalone case; the live-map
        // dialog is built with none of them.
        if (callback == null) {
            alert.setTitle(getContext().getResources().getString(R.string.pref_scale));
            alert.setIcon(R.drawable.ic_alert_setup);

            alert.setPositiveButton(getContext().getResources().getString(android.R.string.ok), new ClickHandler(this, (byte) 18));

        }
        alert.setView(confView);
        return alert.create();
    }

    @Override
    public void onResume() {
        super.onResume();
        // with live map changes the dialog doesn't dim the background so the map stays visible
        if (callback != null)
            getDialog().getWindow().getAttributes().dimAmount = 0;
    }

    /**
     * Save map elements' scale.
     */
    public void saveScale() {
        // Values come straight from the bars, so they already lie in 0 to 250; the ternaries raise
        // anything below 10. For example, a progress of 4 is stored as 10 and 130 stays 130.
        SharedPreferences.Editor editor = preferences.edit();

        if(glEnabled) {
            editor.putInt(getContext().getString(R.string.cfg_scale_text_gl), textSeekBar.getProgress() > 10 ? textSeekBar.getProgress() : 10);
            editor.putInt(getContext().getString(R.string.cfg_scale_line_gl), lineSeekBar.getProgress() > 10 ? lineSeekBar.getProgress() : 10);
            editor.putInt(getContext().getString(R.string.cfg_scale_icon_gl), iconSeekBar.getProgress() > 10 ? iconSeekBar.getProgress() : 10);
        } else {
            editor.putInt(getContext().getString(R.string.cfg_scale_text), textSeekBar.getProgress() > 10 ? textSeekBar.getProgress() : 10);
            editor.putInt(getContext().getString(R.string.cfg_scale_line), lineSeekBar.getProgress() > 10 ? lineSeekBar.getProgress() : 10);
            editor.putInt(getContext().getString(R.string.cfg_scale_icon), iconSeekBar.getProgress() > 10 ? iconSeekBar.getProgress() : 10);
        }

        // apply updates the in-memory preferences at once and writes to disk in the background.
        editor.apply();
    }

}
