/*
 * Handles the answer to an unsubscribe confirmation dialog. On confirm, it builds a request key by
 * taking the MD5 digest of the email wrapped in fixed prefix and suffix strings, then writing the
 * digest as lowercase hex. It then starts a named background thread that runs an
 * UnsubscribeRequest with that key and the email.
 */
package com.altevo.navigator.preferences;

import com.altevo.navigator.utils.CommonDlgs;
import com.altevo.utils.log.LogCore;

import java.security.MessageDigest;

public class UnsubscribeConfirmListener implements CommonDlgs.onQuestionButton {

    public final String email;
    public final AdvancedPreferenceFragment fragment;

    public UnsubscribeConfirmListener(AdvancedPreferenceFragment advancedPreferenceFragment, String email) {
        this.fragment = advancedPreferenceFragment;
        this.email = email;
    }

    @Override
    public void onPositive() {
        String emailToUnsubscribe = email;
        String key;
        try {
            final StringBuilder strbuild = new StringBuilder();
            MessageDigest digest = MessageDigest.getInstance("MD5");

            String keyToHash = "MPFC"+emailToUnsubscribe+"CFMP";
            byte[] keyToHashBytes = keyToHash.getBytes();
            digest.update(keyToHashBytes);
            byte[] finalBuffer = digest.digest();
            // Each byte becomes two hex digits. Masking with 0xFF makes the byte unsigned, so -1
            // gives "ff" and 10 gives "a", which is padded to "0a". The 16 digest bytes give a
            // 32-character key.
            for ( byte b : finalBuffer) {
                String result = Integer.toHexString(b & 0xFF);
                if (result.length() == 1) {
                    strbuild.append(0);
                }
                strbuild.append(result);
            }
            key = strbuild.toString();
        }

        catch (Exception e)  {
            LogCore.defaultLogger.error("Failed to unsubscribe email '"+emailToUnsubscribe+"'");
            LogCore.defaultLogger.logException(e);
            return;
        }

        new Thread( new UnsubscribeRequest(this, key, emailToUnsubscribe), "MF AdvancedPreferenceFragment::unsubscribe").start();
    }

    // needed as implements onQuestionButton
    @Override
    public void onNegative() {  }
    @Override
    public void onResult(boolean i) {  }

}
