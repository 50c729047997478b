/*
 * Lets the user choose a voice engine (silent, recorded sounds or text-to-speech) and a voice for
 * it, saved under the navigation-voice preference. onCreate builds the layout and buttons. The
 * engine spinner is filled only by finishCreate, which needs both mDialogCreated and the public
 * mTTSInfoPrepared flag. finishCreate is called at the end of onCreate and, being public, can be
 * called again, so it acts when the later of the two conditions is met. OK stays disabled until
 * then. Picking an engine refills the voice spinner through fillAvailableVoices.
 */
package com.altevo.navigator.preferences;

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

import androidx.appcompat.app.AlertDialog;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;
import com.altevo.navigator.RtgNav;
import com.altevo.navigator.SoundsPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VoiceDlg extends AlertDialog
{
    private NavigatorApplication mApp = null;
    private View mDialogView;
    private Spinner mVoiceEngineSpinner;
    private RtgNav.VoiceLanguages mVoiceRecordedLangages;
    private RtgNav.VoiceLanguages mVoiceTtsLangages;
    /**
     * "none" marks the silent engine, and an id containing "-tts" selects the TTS engine in
     * finishCreate.
     */
    private String mCurrentVoiceLanguageId = "sound_en";
    private SettingsActivity.OnFinishDialogListener mOnFinishListener;
    private boolean mOkAlreadyEnabled = false;
    /**
     * This flag is never set inside this class, and finishCreate does nothing until it is true.
     */
    public boolean mTTSInfoPrepared = false;
    private boolean mDialogCreated = false;

    protected VoiceDlg(Context context, NavigatorApplication app)
    {
        super(context);
        mApp = app;
    }

    @Override protected void onCreate(Bundle savedInstanceState)
    {
        mDialogView = getLayoutInflater().inflate(R.layout.dialog_voices, null, true);

        mVoiceRecordedLangages = RtgNav.getInstance().allSounds();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        mCurrentVoiceLanguageId = preferences.getString(getContext().getString(R.string.cfg_app_navigation_voice), "sound_en");

        Button downloadButton = (Button)mDialogView.findViewById(R.id.buttonDL1);
        downloadButton.setOnClickListener(new Button.OnClickListener()
        {
            public void onClick(View v)
            {
                Bundle bnd = new Bundle();
                // The dialog is dismissed first, then the listener receives a download request.
                // That listener must already have been set through setonFinishListener.
                dismiss();
                bnd.putBoolean(getContext().getString(R.string.extra_download_sounds), true);
                mOnFinishListener.onFinishDialog(bnd);
            }
        });

        setButton(DialogInterface.BUTTON_POSITIVE, getContext().getResources().getString(android.R.string.ok), new DialogInterface.OnClickListener()
        {
            @Override public void onClick(DialogInterface dialog, int which)
            {
                // The value stays -1 while finishCreate has not built the spinner, so the engine
                // falls back to NONE.
                int engine_idx =  -1;
                if (mVoiceEngineSpinner != null)
                {
                    engine_idx = mVoiceEngineSpinner.getSelectedItemPosition();
                }
                SoundEngine engine = SoundEngine.SOUND_ENGINE_NONE;
                if (engine_idx >= 0)
                {
                    // Spinner positions are used as enum ordinals. This holds because finishCreate
                    // adds entries in enum order: silent, system, then TTS.
                    engine = SoundEngine.values()[engine_idx];
                }

                Spinner spinner = (Spinner)mDialogView.findViewById(R.id.voiceLanguageSpinnerDL);
                String voice_name = null;
                int voice_idx = spinner.getSelectedItemPosition();
                switch (engine)
                {
                    case SOUND_ENGINE_NONE:
                        voice_name = "none";
                        break;

                    case SOUND_ENGINE_SYSTEM:
                        if (voice_idx >= 0)
                        {
                            voice_name = mVoiceRecordedLangages.mIds[voice_idx];
                        }
                        break;

                    case SOUND_ENGINE_TTS:
                        if (mVoiceTtsLangages != null && voice_idx >= 0)
                        {
                            voice_name = mVoiceTtsLangages.mIds[voice_idx];
                        }
                        break;
                }

                // The voice is saved only when the voice spinner has a selection and the id
                // differs from the stored one. For example, stored "sound_en" with the silent
                // engine and a selected voice row saves "none".
                if (voice_idx >= 0 && voice_name.compareTo(mCurrentVoiceLanguageId) != 0)
                {
                    mCurrentVoiceLanguageId = voice_name;
                    preferences.edit().putString(getContext().getString(R.string.cfg_app_navigation_voice), mCurrentVoiceLanguageId).apply();
                }

                // The listener receives extra_lang on every OK, even when the voice did not
                // change.
                if (mOnFinishListener != null)
                {
                    Bundle bndl = new Bundle();
                    bndl.putBoolean(mApp.getString(R.string.extra_lang), true);
                    mOnFinishListener.onFinishDialog(bndl);
                }
            }
        });

        setButton(DialogInterface.BUTTON_NEGATIVE, getContext().getResources().getString(android.R.string.cancel), new DialogInterface.OnClickListener()
        {
            @Override public void onClick(DialogInterface dialog, int which)
            {
            }
        });

        setOnShowListener(new OnShowListener()
        {
            @Override public void onShow(DialogInterface dialog)
            {
                // On show, OK is enabled only if finishCreate has already completed. Otherwise
                // finishCreate enables it later.
                getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(mOkAlreadyEnabled);
            }
        });

        setTitle(R.string.pref_app_voice);
        setIcon(R.drawable.ic_alert_info);
        setView(mDialogView);
        // super.onCreate installs the view and buttons set above. getButton in finishCreate
        // depends on this having run.
        super.onCreate(savedInstanceState);
        mDialogCreated = true;

        // This covers the case where the TTS info was already prepared before the dialog was
        // created.
        finishCreate();
    }

    public void finishCreate()
    {
        if (mTTSInfoPrepared && mDialogCreated)
        {
            mVoiceTtsLangages = RtgNav.getInstance().allTtsSounds();
            List<String> list = new ArrayList<>();

            SoundsPlayer.TtsEngineInfo tts_info = null;
            if (mApp.soundsPlayer() != null)
            {
                tts_info = mApp.soundsPlayer().getCurrentTtsEngineInfo();
            }
            list.add(getContext().getString(R.string.text_sound_engine_silent));
            list.add(getContext().getString(R.string.text_sound_engine_system));
            // The TTS entry is added only with engine info and at least one TTS voice, so the
            // spinner has two or three entries.
            if (tts_info != null && mVoiceTtsLangages != null && mVoiceTtsLangages.mIds.length > 0)
            {
                if (tts_info.mEngineName != null)
                {
                    list.add(tts_info.mEngineName);
                }
                else
                {
                    list.add(getContext().getString(R.string.text_sound_engine_tts));
                }
            }

            ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(getContext(),
                    android.R.layout.simple_spinner_item, list);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            mVoiceEngineSpinner = (Spinner)mDialogView.findViewById(R.id.voiceEngineSpinnerDL);
            mVoiceEngineSpinner.setAdapter(dataAdapter);
            mVoiceEngineSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
            {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int pos, long id)
                {
                    // pos is used directly as an ordinal. With only two entries, TTS can never be
                    // reached.
                    SoundEngine engine = SoundEngine.values()[pos];
                    switch (engine)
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
                public void onNothingSelected(AdapterView<?> parent)
                {
                }
            });

            // A stored id ending in "-tts" picks the TTS engine only when the TTS entry was added;
            // otherwise it falls back to recorded voices.
            if (mCurrentVoiceLanguageId.equals("none"))
            {
                int sel = SoundEngine.SOUND_ENGINE_NONE.ordinal();
                mVoiceEngineSpinner.setSelection(sel);
            }
            else
            {
                if (mCurrentVoiceLanguageId.contains("-tts"))
                {
                    if (tts_info != null && mVoiceTtsLangages != null && mVoiceTtsLangages.mIds.length > 0)
                    {
                        mVoiceEngineSpinner.setSelection(SoundEngine.SOUND_ENGINE_TTS.ordinal());
                    }
                    else
                    {
                        mVoiceEngineSpinner.setSelection(SoundEngine.SOUND_ENGINE_SYSTEM.ordinal());
                    }
                }
                else
                {
                    mVoiceEngineSpinner.setSelection(SoundEngine.SOUND_ENGINE_SYSTEM.ordinal());
                }
            }

            // The loading indicator is swapped for the engine spinner once the spinner has its
            // adapter.
            ProgressBar progressBar = (ProgressBar)mDialogView.findViewById(R.id.progressBarVoiceEngine);
            progressBar.setVisibility(View.GONE);
            mVoiceEngineSpinner.setVisibility(View.VISIBLE);

            Button ok = getButton(DialogInterface.BUTTON_POSITIVE);
            ok.setEnabled(true);
            // This is remembered so that onShow keeps OK enabled when the dialog is shown after
            // finishCreate.
            mOkAlreadyEnabled = true;
        }
    }

    public void setonFinishListener(SettingsActivity.OnFinishDialogListener onFinishListener)
    {
        mOnFinishListener = onFinishListener;
    }

    private void fillAvailableVoices(View v, RtgNav.VoiceLanguages languages)
    {
        Spinner e = (Spinner)v.findViewById(R.id.voiceLanguageSpinnerDL);
        TextView tv = (TextView)v.findViewById(R.id.textViewDL3);

        // The language progress bar is hidden in both branches, including for the silent engine.
        ProgressBar progressBar = (ProgressBar)mDialogView.findViewById(R.id.progressBarVoiceLanguage);
        progressBar.setVisibility(View.GONE);

        if (languages != null)
        {
            SpinnerAdapter adapter = new SpinnerAdapter(getContext(), R.layout.lv_spinner, languages.mNames, languages.mIds);
            e.setVisibility(View.VISIBLE);
            tv.setVisibility(View.VISIBLE);
            e.setAdapter(adapter);
            int cur_sel;
            List<String> out = Arrays.asList(languages.mIds);
            // If the current id is not in this engine's list, indexOf gives -1 and the first
            // entry is selected instead.
            cur_sel = out.indexOf(mCurrentVoiceLanguageId);
            // With an empty id list, cur_sel stays -1.
            if (cur_sel < 0 && !out.isEmpty())
            {
                cur_sel = 0;
            }
            e.setSelection(cur_sel);
        }
        else
        {
            e.setVisibility(View.GONE);
            tv.setVisibility(View.GONE);
        }
    }

    /**
     * The ordinal order must match the engine spinner entries added in finishCreate. Both the OK
     * handler and onItemSelected map positions to these values.
     */
    private enum SoundEngine
    {
        SOUND_ENGINE_NONE,
        SOUND_ENGINE_SYSTEM,
        SOUND_ENGINE_TTS,
    }
}
