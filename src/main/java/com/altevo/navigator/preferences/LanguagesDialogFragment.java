/*
 * Shows the voice settings dialog with a voice-language spinner and an engine spinner.
 * onCreateDialog builds the AlertDialog, reads the current voice from default shared preferences,
 * and either launches the default TTS engine's voice-data check through an activity result
 * launcher or, with no engine, fills the engine spinner at once. populateEngineSpinner acts only
 * once noTtsEngine and dialogReady are both true, so the flag order in onCreateDialog matters.
 * mySettingsActivity is held only between onAttach and onDetach.
 */
package com.altevo.navigator.preferences;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;
import com.altevo.navigator.RtgNav;
import com.altevo.navigator.SoundsPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.DelegatingClickListener;
import unnamed.DialogClickListener4;
import unnamed.DialogOptions;
import unnamed.DialogShowListener;
import unnamed.MultiCallbackAdapter;
import unnamed.NamedValueAdapter;
import unnamed.SpinnerSelectionListener;
import unnamed.TtsEngineInfo;

public class LanguagesDialogFragment extends DialogFragment  {
    /**
     * Set by a cast in onAttach, so the host must be a SettingsActivity; null after detach.
     */
    public SettingsActivity mySettingsActivity;
    public ActivityResultLauncher<Intent> ttsCheckLauncher;

    public View dialogView;

    /**
     * "none" selects the silent engine entry and values containing "-tts" the TTS entry in
     * populateEngineSpinner; anything else selects the system entry.
     */
    public String selectedVoice = "sound_en";

    public Button downloadButton;
    public Spinner engineSpinner;
    public boolean engineSpinnerReady = false;

    public AlertDialog voiceDialog;

    /**
     * installedVoices is loaded once in onCreateDialog; voiceData is reloaded on each engine
     * spinner fill.
     */
    public RtgNav.VoiceLanguages installedVoices;
    public RtgNav.VoiceLanguages voiceData;

    public boolean noTtsEngine = false;   // when no TTS engine is present
    public boolean dialogReady = false;

    /**
     * Matches the silent entry, which populateEngineSpinner always adds first.
     */
    public static final int SILENT_ENGINE_INDEX = 0;


    @NonNull
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // Registered before the launch below; the adapter callback receives the TTS data check
        // result.
        ttsCheckLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new MultiCallbackAdapter(this, (byte) 13));

        DialogClickListener4 clickListener;

        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Get the layout inflater
        final  LayoutInflater inflater = requireActivity().getLayoutInflater();

        dialogView = inflater.inflate(R.layout.dialog_voices, null);   // this will define all widgets (findViewById)

        builder.setView(dialogView);

        installedVoices = RtgNav.getInstance().allSounds();

        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());

        selectedVoice = preferences.getString(getContext().getString(R.string.cfg_app_navigation_voice), "sound_en");

        downloadButton = dialogView.findViewById(R.id.buttonDL1);
        downloadButton.setOnClickListener(new DelegatingClickListener(this, (byte) 7));

        clickListener = new DialogClickListener4(this, preferences, (byte) 5);
        builder.setPositiveButton(getContext().getResources().getString(android.R.string.ok), clickListener); // used for voice
        builder.setNegativeButton(getContext().getResources().getString(android.R.string.cancel), new DialogOptions((byte) 5));

        builder.setTitle(R.string.pref_app_voice);
        builder.setIcon(R.drawable.ic_alert_info);

        super.onCreate(savedInstanceState);

        // Must be true before populateEngineSpinner is called below, or that call does nothing.
        dialogReady = true;

        voiceDialog = builder.create();
        voiceDialog.setOnShowListener(new DialogShowListener(this, (byte) 2));

        // with a TTS engine present, ask it whether voice data is installed;
        // the answer comes back through the activity result callback
        TtsEngineInfo info = NavigatorApplication.instance.getSoundsPlayer().getDefaultTtsEngine();
        // The check intent is aimed at the engine's package via info.name; its answer arrives
        // later through the launcher callback.
        if (info != null) {
            Intent checkIntent = new Intent();
            checkIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
            checkIntent.setPackage(info.name);

            ttsCheckLauncher.launch(checkIntent);
        } else {
            // Set before the call, since populateEngineSpinner checks this flag first.
            noTtsEngine = true;
            populateEngineSpinner(voiceDialog);
        }

        return voiceDialog;
    }

    @Override
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mySettingsActivity = (SettingsActivity) context;
    }

    @Override
    public final void onDetach() {
        mySettingsActivity = null;
        super.onDetach();
    }

    public final void populateVoiceSpinner(View dialogView, RtgNav.VoiceLanguages voiceScreen) {
        Spinner voicesLangSpinner = dialogView.findViewById(R.id.voiceLanguageSpinnerDL);
        TextView voiceLangDesc = dialogView.findViewById(R.id.textViewDL3);
        ProgressBar progressBar = this.dialogView.findViewById(R.id.progressBarVoiceLanguage);
        progressBar.setVisibility(View.GONE);
        // A null voice screen hides the language spinner and its description; otherwise names are
        // shown and ids kept for selection.
        if (voiceScreen != null) {
            NamedValueAdapter voicesLangAdapter = new NamedValueAdapter(getContext(), voiceScreen.mNames, voiceScreen.mIds);
            voicesLangSpinner.setVisibility(View.VISIBLE);
            voiceLangDesc.setVisibility(View.VISIBLE);
            voicesLangSpinner.setAdapter(voicesLangAdapter);
            // The selection is the position of selectedVoice among the ids.
            voicesLangSpinner.setSelection(Arrays.asList(voiceScreen.mIds).indexOf(selectedVoice));
        } else {
            voicesLangSpinner.setVisibility(View.GONE);
            voiceLangDesc.setVisibility(View.GONE);
        }
    }

    public final void populateEngineSpinner(AlertDialog dialog) {
        if (noTtsEngine && dialogReady) {
            voiceData = RtgNav.getInstance().allSounds();

            List<String> entries = new ArrayList<>();
            // Add Silent/System items to spinner, the TTS engine only when voices are available
            SoundsPlayer sp = NavigatorApplication.instance.getSoundsPlayer();
            TtsEngineInfo eng = sp != null ? sp.getDefaultTtsEngine() : null;
            entries.add(getContext().getString(R.string.text_sound_engine_silent));
            entries.add(getContext().getString(R.string.text_sound_engine_system));
            // The third entry exists only when a default engine is present and voiceData has at
            // least one id, so the "-tts" branch below re-checks this before selecting position 2;
            // e.g. "en-tts" with no voice ids gives Silent and System only and selects 1.
            if (eng != null && voiceData != null && voiceData.mIds.length > 0) {
                String engine = eng.label;
                entries.add(engine != null ? engine : getContext().getString(R.string.text_sound_engine_tts));
            }
            ArrayAdapter adapter = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_item, entries);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            engineSpinner = (Spinner) dialogView.findViewById(R.id.voiceEngineSpinnerDL);
            engineSpinner.setAdapter(adapter);
            engineSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(this, (byte) 1));
            if (selectedVoice.equals("none")) {
                // enter silent mode
                engineSpinner.setSelection(0);
            } else if (selectedVoice.contains("-tts")) {
                // we are in TTS mode
                if (eng != null && voiceData != null && voiceData.mIds.length > 0) {
                    // voices are available, select TTS engine
                    engineSpinner.setSelection(2);
                } else {
                    // no voices, select system entry
                    engineSpinner.setSelection(1);
                }
            } else {
                // we're in the "system default" state
                engineSpinner.setSelection(1);
            }
            ProgressBar progressBar = (ProgressBar) dialogView.findViewById(R.id.progressBarVoiceEngine);
            progressBar.setVisibility(View.GONE);
            engineSpinner.setVisibility(View.VISIBLE);

            // The positive button is null until the dialog is shown; when present it is enabled
            // now that an engine choice exists.
            View mPositiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            if (mPositiveButton != null) {
                mPositiveButton.setEnabled(true);
            }

            // Set last, after the adapter, selection and visibility are in place.
            engineSpinnerReady = true;
        }
    }
}
