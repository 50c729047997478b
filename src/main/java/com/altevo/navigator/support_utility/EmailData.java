package com.altevo.navigator.support_utility;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.altevo.navigator.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Hands a message to the support address to the user's e-mail app, with the logs and user data
 * archives attached when given. The answer comes back to the activity as request 666.
 */
public class EmailData {

    public static final String SUPPORT_ADDRESS = "support@mail.example";

    public static final int REQUEST_SEND_EMAIL = 666;

    public static void sendEmail(Activity activity, File logs, File userData, String subject, String body) {
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[] {SUPPORT_ADDRESS});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        if (body != null) {
            intent.putExtra(Intent.EXTRA_TEXT, body);
        }
        ArrayList<Uri> attachments = new ArrayList<>();
        for (File file : new File[] {logs, userData}) {
            if (file != null) {
                attachments.add(FileProvider.getUriForFile(activity, activity.getString(R.string.str_file_provider_authority), file));
            }
        }
        if (!attachments.isEmpty()) {
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, attachments);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        try {
            activity.startActivityForResult(Intent.createChooser(intent, activity.getString(R.string.choose_email_client)), REQUEST_SEND_EMAIL);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, activity.getString(R.string.email_logs_no_mail_clients), Toast.LENGTH_SHORT).show();
        }
    }
}
