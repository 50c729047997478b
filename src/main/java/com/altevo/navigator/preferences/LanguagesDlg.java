/*
 * Lets the user choose the UI language and the navigation voice, and saves both to the default
 * shared preferences. Setup runs in two phases: onCreate fills the UI language spinner and the
 * buttons, while finishCreate fills the voice engine spinner only once the dialog exists and
 * mTTSInfoPrepared has been set from outside; until then OK stays disabled. Picking an engine
 * refills the voice spinner through fillAvailableVoices. OK stores a changed voice and a changed
 * UI language, applies the language and tells the finish listener; the download button dismisses
 * the dialog and asks the listener to download sounds.
 */
package com.altevo.navigator.preferences;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;
import com.altevo.navigator.RtgNav;
import com.altevo.navigator.SoundsPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LanguagesDlg extends AlertDialog {

    /**
     * Language ids from languages_values; entry i must match entry i of languages_names, since the
     * OK handler indexes this array with the spinner position.
     */
    private String[] mLanguageIds;
    private NavigatorApplication mApp = null;
    private View mDialogView;
    private Spinner mVoiceEngineSpinner;
    /**
     * TTS voices, null until finishCreate loads them and possibly still null after; mIds and
     * mNames are parallel.
     */
    private RtgNav.VoiceLanguages mVoiceTtsLangages;
    /**
     * Recorded voices, loaded in onCreate and indexed by the voice spinner position when the
     * system engine is chosen.
     */
    private RtgNav.VoiceLanguages mVoiceRecordedLangages;
    private String mCurrentLanguageId = "default";
    /**
     * Replaced from preferences in onCreate and updated on each saved voice change, so a later OK
     * compares against the last saved id.
     */
    private String mCurrentVoiceLanguageId = "sound_en";
    /**
     * Records that finishCreate enabled OK, so the show listener, which may run after it, keeps OK
     * enabled instead of disabling it again.
     */
    private boolean mOkAlreadyEnabled = false;
    // Set from outside once the Text To Speech voice info is available:
    public boolean mTTSInfoPrepared = false;
    // The method finishCreate() should be called after the dialog is created and also the TTS voice info
    // is prepared, therefore both flags are checked there:
    private boolean mDialogCreated = false;
    /**
     * Ordinals match the positions of the voice engine spinner entries added in finishCreate
     * (silent 0, system 1, TTS 2), so a spinner position converts to an engine via
     * values()[position] and back via ordinal().
     */
    private enum SoundEngine {SOUND_ENGINE_NONE, SOUND_ENGINE_SYSTEM, SOUND_ENGINE_TTS};
    private Preferences.OnFinishDialogListener mOnFinishListener;


    protected LanguagesDlg(Context context, NavigatorApplication app) {
        super(context);
        mApp = app;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        mDialogView = getLayoutInflater().inflate(R.layout.dialog_languages, null, true);
        // Recorded voices are known at once; TTS voices wait for finishCreate.
        mVoiceRecordedLangages = RtgNav.getInstance().allSounds();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        mLanguageIds = getContext().getResources().getStringArray(R.array.languages_values);
        mCurrentLanguageId = prefs.getString(getContext().getString(R.string.cfg_app_lang), "default");
        mCurrentVoiceLanguageId = prefs.getString(getContext().getString(R.string.cfg_app_navigation_voice), "sound_en");

        // Fill Languages Spinner:
        final Spinner appLanguageSpinner = (Spinner) mDialogView.findViewById(R.id.appLanguageSpinnerDL);
        ArrayAdapter<CharSequence> appLanguageSpinnerAdapter = ArrayAdapter.createFromResource(
                getContext(),
                R.array.languages_names,
                R.layout.lv_spinner);

        appLanguageSpinner.setAdapter(appLanguageSpinnerAdapter);
        appLanguageSpinner.setSelection(Arrays.asList(mLanguageIds).indexOf(mCurrentLanguageId));

        // Dialog buttons
        Button buttonDownloadMoreVoices = (Button) mDialogView.findViewById(R.id.buttonDL1);
        // Dismisses first, then sends extras with extra_download_sounds set to true to the finish
        // listener.
        buttonDownloadMoreVoices.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle extras = new Bundle();
                LanguagesDlg.this.dismiss();
                extras.putBoolean(getContext().getString(R.string.extra_download_sounds), true);
                mOnFinishListener.onFinishDialog(extras);
            }
        });

        setButton(DialogInterface.BUTTON_POSITIVE, getContext().getResources().getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // The spinner position indexes mLanguageIds, which lines up with languages_names.
                int index = appLanguageSpinner.getSelectedItemPosition();
                String newLangId = mLanguageIds[index];
                int indexVoice;
                SoundEngine voiceEngine;
                // The engine spinner is null until finishCreate has run; without it the engine
                // counts as silent.
                if(mVoiceEngineSpinner != null)
                    indexVoice = mVoiceEngineSpinner.getSelectedItemPosition();
                else
                    indexVoice = -1;
                if(indexVoice >= 0)
                    voiceEngine = SoundEngine.values()[indexVoice];
                else
                    voiceEngine = SoundEngine.SOUND_ENGINE_NONE;
                final Spinner voiceLanguageSpinner = (Spinner) mDialogView.findViewById(R.id.voiceLanguageSpinnerDL);
                // getSelectedItemPosition gives -1 when the voice spinner has nothing selected,
                // e.g. when it has no items; then the system and TTS cases leave newVoiceId null.
                int voiceIndexInsideEngine = voiceLanguageSpinner.getSelectedItemPosition();
                String newVoiceId = null;
                // Example: engine position 1 (system) with voice position 3 gives
                // mVoiceRecordedLangages.mIds[3].
                switch (voiceEngine)
                {
                    case SOUND_ENGINE_NONE:
                        newVoiceId = "none";
                        break;
                    case SOUND_ENGINE_SYSTEM:
                        if(voiceIndexInsideEngine >= 0)
                            newVoiceId = mVoiceRecordedLangages.mIds[voiceIndexInsideEngine];
                        break;
                    case SOUND_ENGINE_TTS:
                        if(mVoiceTtsLangages != null)
                            if(voiceIndexInsideEngine >= 0)
                                newVoiceId = mVoiceTtsLangages.mIds[voiceIndexInsideEngine];
                        break;
                }
                // With no voice id (null), neither the voice nor the UI language is saved.
                // With silent, newVoiceId is "none". Under TTS, when
                // mVoiceTtsLangages is null, newVoiceId stays null.
                if(newVoiceId != null)
                {
                    // save new voice preference always in spite of possible UI language change:
                    if(newVoiceId.compareTo(mCurrentVoiceLanguageId) != 0) // string do differ
                    {
                        mCurrentVoiceLanguageId = newVoiceId;
                        prefs.edit().putString(getContext().getString(R.string.cfg_app_navigation_voice), newVoiceId).commit();
                    }
                    // save new UI language only in case of changes:
                    if(newLangId.compareTo(mCurrentLanguageId) != 0) // string do differ
                    {
                        // The language is stored before setApplicationLanguage is called; then the
                        // listener, if set, receives extra_lang set to true.
                        prefs.edit().putString(getContext().getString(R.string.cfg_app_lang), newLangId).commit();
                        mApp.setApplicationLanguage();
                        if(mOnFinishListener != null) {
                            final Bundle extras = new Bundle();;
                            extras.putBoolean(mApp.getString(R.string.extra_lang), true);
                            mOnFinishListener.onFinishDialog(extras);
                        }
                    }
                }
            }
        });
        setButton(DialogInterface.BUTTON_NEGATIVE, getContext().getResources().getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // In case of Cancel we don't have to do anything, because ok button press does nothing as well when new preferences and original preferences are the same:
            }
        });
        // Runs when the dialog is shown and disables OK unless finishCreate has already enabled
        // it, so OK cannot save before the voice engine spinner exists.
        this.setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface arg0) {
                Button ok = LanguagesDlg.this.getButton(DialogInterface.BUTTON_POSITIVE);
                ok.setEnabled(mOkAlreadyEnabled);
            }
        });

        setTitle(R.string.pref_app_langs);
        setIcon(R.drawable.ic_alert_info);
        setView(mDialogView);
        // AlertDialog builds its content from the view and buttons set above during
        // super.onCreate, and getButton only returns the buttons after that, so the created flag
        // is set and finishCreate tried only afterwards.
        super.onCreate(savedInstanceState);

        mDialogCreated = true;
        finishCreate();
    }

    /**
     * Called from onCreate and callable again from outside once mTTSInfoPrepared is set; it does
     * nothing until both flags are true, and each call after that rebuilds the engine spinner and
     * enables OK.
     */
    public void finishCreate()
    {
        if(mTTSInfoPrepared && mDialogCreated) {
            mVoiceTtsLangages = RtgNav.getInstance().allTtsSounds();
            List<String> voiceEnginesArray = new ArrayList<>();
            final SoundsPlayer.TtsEngineInfo tei;
            // Without a sounds player there is no engine info, so the TTS entry is left out.
            if(mApp.soundsPlayer() != null)
                tei = mApp.soundsPlayer().getCurrentTtsEngineInfo();
            else
                tei = null;
            voiceEnginesArray.add(getContext().getString(R.string.text_sound_engine_silent));
            voiceEnginesArray.add(getContext().getString(R.string.text_sound_engine_system));
            // The TTS entry is added only when engine info exists and at least one TTS voice is
            // known; its label is the engine name, or a generic TTS text when the name is null.
            if (tei != null && mVoiceTtsLangages != null && mVoiceTtsLangages.mIds.length > 0) {
                if (tei.mEngineName != null)
                    voiceEnginesArray.add(tei.mEngineName);
                else
                    voiceEnginesArray.add(getContext().getString(R.string.text_sound_engine_tts));
            }
            ArrayAdapter<String> voiceEnginesAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, voiceEnginesArray);
            voiceEnginesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            mVoiceEngineSpinner = (Spinner) mDialogView.findViewById(R.id.voiceEngineSpinnerDL);
            mVoiceEngineSpinner.setAdapter(voiceEnginesAdapter);
            // Selecting an engine refills the voice spinner: silent hides it, while system and TTS
            // show their own lists.
            mVoiceEngineSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    SoundEngine voiceEngine;
                    voiceEngine = SoundEngine.values()[position];
                    switch (voiceEngine)
                    {
                        case SOUND_ENGINE_NONE:
                            fillAvailableVoices(mDialogView, null);
                            break;
                        case SOUND_ENGINE_SYSTEM:
                            fillAvailableVoices(mDialogView, mVoiceRecordedLangages);
                            break;
                        case SOUND_ENGINE_TTS:
                            fillAvailableVoices(mDialogView, mVoiceTtsLangages);
                            break;
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            // A voice id containing "-tts" selects TTS only if the TTS entry was added; otherwise it
            // falls back to the system engine.
            if (mCurrentVoiceLanguageId.equals("none"))
                mVoiceEngineSpinner.setSelection(SoundEngine.SOUND_ENGINE_NONE.ordinal());
            else if (mCurrentVoiceLanguageId.contains("-tts") && tei != null && mVoiceTtsLangages != null && mVoiceTtsLangages.mIds.length > 0)
                mVoiceEngineSpinner.setSelection(SoundEngine.SOUND_ENGINE_TTS.ordinal());
            else
                mVoiceEngineSpinner.setSelection(SoundEngine.SOUND_ENGINE_SYSTEM.ordinal());

            ProgressBar progVoiceEngineGettingLanguages = (ProgressBar) mDialogView.findViewById(R.id.progressBarVoiceEngine);
            progVoiceEngineGettingLanguages.setVisibility(View.GONE);
            mVoiceEngineSpinner.setVisibility(View.VISIBLE);
            // getButton returns the button here because mDialogCreated shows that super.onCreate
            // has run; the flag keeps OK enabled when the show listener runs later.
            Button btnOk = LanguagesDlg.this.getButton(DialogInterface.BUTTON_POSITIVE);
            btnOk.setEnabled(true);
            mOkAlreadyEnabled = true;
        }
    }

    public void setonFinishListener(Preferences.OnFinishDialogListener listener)
    {
        mOnFinishListener = listener;
    }

    /**
     * With null voices this hides the voice spinner and its label; otherwise it fills the spinner
     * from the parallel mNames and mIds and selects the current voice id. The voice language
     * loading indicator is hidden in both cases.
     */
    private void fillAvailableVoices(View dialogView, RtgNav.VoiceLanguages voiceLanguages)
    {
        Spinner voiceLanguageSpinner = (Spinner)dialogView.findViewById(R.id.voiceLanguageSpinnerDL);
        TextView labelForVoiceLanguageSpinner = (TextView)dialogView.findViewById(R.id.textViewDL3);
        ProgressBar progVoiceLanguageGettingLanguages = (ProgressBar)mDialogView.findViewById(R.id.progressBarVoiceLanguage);
        progVoiceLanguageGettingLanguages.setVisibility(View.GONE);
        if(voiceLanguages != null) {

            LanguageSpinnerAdapter voiceLanguageSpinnerAdapter = new LanguageSpinnerAdapter(getContext(), R.layout.lv_spinner, voiceLanguages.mNames, voiceLanguages.mIds);

            voiceLanguageSpinner.setVisibility(View.VISIBLE);
            labelForVoiceLanguageSpinner.setVisibility(View.VISIBLE);
            voiceLanguageSpinner.setAdapter(voiceLanguageSpinnerAdapter);
            // indexOf gives -1 when the current voice id is not in this list, e.g. a TTS id while
            // the system list is shown.
            voiceLanguageSpinner.setSelection(Arrays.asList(voiceLanguages.mIds).indexOf(mCurrentVoiceLanguageId));
        }
        else{
            voiceLanguageSpinner.setVisibility(View.GONE);
            labelForVoiceLanguageSpinner.setVisibility(View.GONE);
        }
    }
}
