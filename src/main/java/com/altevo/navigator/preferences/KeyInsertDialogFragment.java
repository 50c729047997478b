/*
 * Shows a five-part key entry dialog and reports activation status in it. onCreateView inflates
 * the layout, registers this fragment as text and focus listener on each of the five EditText
 * parts, and prefills them from a stored key or a valid clipboard key. afterTextChanged then moves
 * focus on each time a part reaches five characters. The activate, OK and cancel buttons are
 * handed to external listeners, which report back through setStatus and public fields such as
 * activationFailed; onDismiss finishes the host activity when finishOnClose is set.
 */
package com.altevo.navigator.preferences;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;

import unnamed.CancelListener;
import unnamed.DispatchingClickListener;
import unnamed.FileLogger;
import unnamed.KeyDialogClickListener;
import unnamed.StringUtils;

public class KeyInsertDialogFragment extends DialogFragment implements TextWatcher, View.OnFocusChangeListener {

    /**
     * Last key part seen by onFocusChange; afterTextChanged uses it to choose where focus goes
     * next.
     */
    public View focusedKeyPart;
    public View masterKeyLayout;
    public EditText[] keyParts;
    public ProgressBar progressBar;
    public TextView resultText;
    public TextView descriptionText;
    public TextView descriptionText2;
    public ScrollView keyScrollView;
    public Button activateButton;
    public Button okButton;
    public Button cancelButton;

    public boolean enabled = true;
    /**
     * Set when a stored activation key shows the app is already paired; reset to false each time
     * the view is created.
     */
    public boolean activationFailed;
    public CancelListener activationCallback = null;
    /** Closing the dialog also finishes the activity that asked for the key (the start-up request) */
    public boolean finishOnClose;

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        Activity activity = getActivity();
        if (finishOnClose && activity != null) {
            activity.finish();
        }
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Fires only at exactly five characters, so deleting below five or growing past five does
        // not move focus. Example: the fifth character in part 3 (index 2) focuses part 4; in part
        // 5 focus goes to the activate button and the scroll view moves to its bottom.
        if (editable.length() == 5) {
            // If the focused view is none of the parts, the loop finds no match and focus falls
            // back to the first part.
            View v = keyParts[0];
            for (int i = 0; i < keyParts.length; i++) {
                if (keyParts[i] == focusedKeyPart) {
                    // move on to the next part; after the last one focus goes to the activate button
                    v = (i < keyParts.length-1) ? keyParts[i + 1] : null;
                    break;
                }
            }
            if (v != null) {
                v.requestFocus();
            } else {
                activateButton.requestFocus();
                keyScrollView.scrollTo(0, keyScrollView.getBottom());
            }
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // nothing
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // nothing
    }

    @Override
    public final void onFocusChange(View view, boolean b) {
        // Runs on both gaining and losing focus, so the field holds whichever view reported last.
        focusedKeyPart = view;
    }



    // setStatus updates the dialog state
    //  status - 1 shows the text in green, 2 in red, anything else in gray
    //  msg - text to display, null hides it
    //  progressActive - true - activation process in progress, false - only status messages are shown
    //  completed - true to switch dialog to the ok button only
    public final void setStatus(int status, String msg, boolean progressActive, boolean completed) {
        // completed switches to the final form: only OK remains, while key entry, cancel and
        // activate are hidden.
        okButton.setVisibility(completed ? View.VISIBLE : View.GONE);
        cancelButton.setVisibility(completed ? View.GONE : View.VISIBLE);
        activateButton.setVisibility(completed ? View.GONE : View.VISIBLE);
        masterKeyLayout.setVisibility(completed ? View.GONE : View.VISIBLE);

        progressBar.setVisibility(progressActive ? View.VISIBLE : View.GONE);
        // INVISIBLE rather than GONE keeps the result line's space, so the layout does not shift
        // as messages come and go.
        resultText.setVisibility(msg != null ? View.VISIBLE : View.INVISIBLE);
        if (msg != null) {
            resultText.setText(msg);
        }
        switch(StringUtils.toIndex(status)) {
            case 1:
                resultText.setTextColor(Color.rgb(0, 128, 0));
                break;
            case 2:
                resultText.setTextColor(Color.rgb(128, 0, 0));
                break;
            default:
                resultText.setTextColor(Color.GRAY);
                break;
        }
        // Descriptions are only ever hidden here; setStatus never shows them again.
        if (completed) {
            descriptionText.setVisibility(View.GONE);
            descriptionText2.setVisibility(View.GONE);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NavigatorApplication ma = NavigatorApplication.instance;

        activationFailed = false;

        keyScrollView = (ScrollView) inflater.inflate(R.layout.dialog_key_insert, container, true);

        masterKeyLayout = keyScrollView.findViewById(R.id.ll_master_key);
        // Exactly five parts; the five-character step in afterTextChanged and the prefill below
        // rely on this count.
        keyParts = new EditText[5];
        keyParts[0] = (EditText) keyScrollView.findViewById(R.id.editTextMasterKeyPart1);
        keyParts[1] = (EditText) keyScrollView.findViewById(R.id.editTextMasterKeyPart2);
        keyParts[2] = (EditText) keyScrollView.findViewById(R.id.editTextMasterKeyPart3);
        keyParts[3] = (EditText) keyScrollView.findViewById(R.id.editTextMasterKeyPart4);
        keyParts[4] = (EditText) keyScrollView.findViewById(R.id.editTextMasterKeyPart5);
        for (int i = 0; i < keyParts.length; i++) {
            keyParts[i].addTextChangedListener(this);
            keyParts[i].setOnFocusChangeListener(this);
        }

        progressBar = (ProgressBar) keyScrollView.findViewById(R.id.progressBarIK);
        resultText = (TextView) keyScrollView.findViewById(R.id.textViewIKResult);
        descriptionText = (TextView) keyScrollView.findViewById(R.id.textViewIKDescription);
        descriptionText2 = (TextView) keyScrollView.findViewById(R.id.textViewIKDescription2);

        activateButton = (Button) keyScrollView.findViewById(R.id.buttonIKActivate);
        activateButton.setOnClickListener(new DispatchingClickListener(this, (byte) 9));
        okButton = (Button) keyScrollView.findViewById(R.id.buttonIKOK);
        okButton.setOnClickListener(new KeyDialogClickListener(this, ma, (byte) 0));
        cancelButton = (Button) keyScrollView.findViewById(R.id.buttonIKCancel);
        cancelButton.setOnClickListener(new KeyDialogClickListener(this, ma, (byte) 1));

        // read the stored master key, then clear it
        String masterKey = ma.getAppDataStore().prefs.getString(this.getActivity().getString(R.string.cfg_app_master_key_included), null);
        // Clearing happens before any validation, so the stored key is consumed even when it turns
        // out invalid.
        ma.getAppDataStore().clearMasterKey(this.getActivity());

        // check clipboard - a valid key there replaces the stored one
        ClipboardManager clipMgr = (ClipboardManager) ma.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard service or primary clip may be absent; only plain-text clips are read, and
        // only their first item.
        ClipDescription clipDescription = clipMgr != null && clipMgr.hasPrimaryClip() ? clipMgr.getPrimaryClipDescription() : null;
        if ((clipDescription != null) && (clipDescription.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN))) {
            ClipData cd = clipMgr.getPrimaryClip();
            ClipData.Item item = cd != null ? cd.getItemAt(0) : null;
            if ((item != null) && (item.getText() != null)) {
                String mk = item.getText().toString();
                // The clipboard key replaces the stored one only when valid; otherwise the stored
                // key stays.
                if (NavigatorApplication.isValidMasterKey(mk)) {
                    masterKey = mk;
                }
            }
        }

        // With no usable key the parts stay empty and focus tracking starts at the first part.
        if ((masterKey == null) || masterKey.isEmpty() || !NavigatorApplication.isValidMasterKey(masterKey)) {
            focusedKeyPart = keyParts[0];
        } else {
            for (int i = 0 ; i < keyParts.length; i++) {
                // Each part takes the next five characters: part 0 gets characters 0–4, part 1
                // gets 5–9, up to part 4 with 20–24.
                keyParts[i].setText(masterKey.substring(i*5, (i+1)*5));
            }
            activateButton.requestFocus();
            keyScrollView.scrollTo(0, keyScrollView.getBottom());
        }

        // user interface is ready, display application status
        String apk = ma.getAppDataStore().prefs.getString(this.getActivity().getString(R.string.cfg_app_master_key_activation_key), "");
        // Only the first ten characters of the activation key are shown, split by the
        // insertkey_dash string, with three masked groups after; "ABCDEFGHIJ..." becomes "ABCDE" +
        // dash + "FGHIJ-xxxxx-xxxxx-xxxxx".
        String masterKeyPart = (apk == null || apk.isEmpty()) ? "" : apk.substring(0, 5) + this.getActivity().getString(R.string.insertkey_dash) + apk.substring(5, 10) + "-xxxxx-xxxxx-xxxxx";
        // A non-empty activation key means the app is already paired: the pairing is shown in
        // green, logged as an error and flagged in activationFailed.
        if (!masterKeyPart.isEmpty()) { // app already activated, display info
            final String info = ma.getString(R.string.insertkey_activation_paired_key);
            setStatus(1, info + "\n" + masterKeyPart, false, false);
            FileLogger.LOGGER.error("Activation failed: already paired with " + masterKeyPart);

            activationFailed = true;
        } else {
            // Otherwise the result line is hidden, with no progress and key entry left active.
            setStatus(1, null, false, false);
        }

        return keyScrollView;
    }
}
