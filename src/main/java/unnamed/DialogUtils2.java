package unnamed;

import android.app.Activity;

import com.altevo.navigator.R;
import com.altevo.navigator.support_utility.EmailData;

import java.io.File;

/**
 * Support e-mails: the support wizard's message with its archives, and the feedback e-mail.
 */
public final class DialogUtils2 {

    public static void sendSupportEmail(Activity activity, File logs, File userData, String message) {
        EmailData.sendEmail(activity, logs, userData, activity.getString(R.string.app_name), message);
    }

    public static void show(Activity activity, File logs, File userData, String message) {
        sendSupportEmail(activity, logs, userData, message);
    }
}
