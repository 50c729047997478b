/*
 * Handles clicks and value changes on advanced settings preferences, with a kind byte set at
 * construction choosing the behaviour. On a value change, kind 2 compares the chosen renderer with
 * the current one and tells the settings activity only when they differ. Any other kind reads the
 * value as a boolean and asks the activity to open or close the serial port. On a click, kind 0
 * opens the reset-to-defaults screen for a result. Any other kind gathers ANR traces, crash
 * tombstones and the log directory's files, copies them under numbered names into app-private
 * storage, and offers them as attachments through an e-mail chooser.
 */
package unnamed;

import android.content.Context;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.preference.Preference;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;
import com.altevo.navigator.preferences.AdvancedPreferenceFragment;
import com.altevo.navigator.preferences.ResetToDefaultActivity;
import com.altevo.navigator.preferences.SettingsActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;

public final class AdvancedPreferenceListener implements Preference.OnPreferenceClickListener, Preference.OnPreferenceChangeListener
{
   /**
    * Read by both callbacks: on change, 2 means renderer and anything else means serial port; on
    * click, 0 means reset and anything else means mailing the logs.
    */
   public final byte kind;
   public final AdvancedPreferenceFragment fragment;

   public AdvancedPreferenceListener(AdvancedPreferenceFragment fragment, byte kind)
   {
      this.kind = kind;
      this.fragment = fragment;
   }

   @Override
   public boolean onPreferenceChange(Preference preference, Object obj)
   {
      int rendererType;

      SettingsActivity settingsActivity = this.fragment.settingsActivity;
      switch(this.kind) {
         case 2:
            rendererType = NavigatorApplication.getRendererType();
            // The list preference delivers its value as a String, so it is parsed here; text that
            // is not a number makes parseInt throw NumberFormatException. Returning true lets the
            // preference keep the new value.
            if(Integer.parseInt((String) obj) != rendererType) {
               settingsActivity.handleAction("ACTION_RENDERER_CHANGED");
            }
            return true;
         default:
            // The value must be a Boolean, or the cast fails.
            if((Boolean) obj) {
               settingsActivity.handleAction("ACTION_OPEN_SERIAL_PORT");
            } else {
               settingsActivity.handleAction("ACTION_CLOSE_SERIAL_PORT");
            }
            return true;
      }
   }

   @Override
   public boolean onPreferenceClick(Preference preference)
   {
      if(this.kind == 0) {
         Intent intent = new Intent( this.fragment.getActivity(), ResetToDefaultActivity.class );
         // Request code 25 is passed back to the hosting activity's onActivityResult.
         this.fragment.getActivity().startActivityForResult( intent,  25);  
         return true;
      }

      NavigatorApplication app = NavigatorApplication.instance;
      // SEND_MULTIPLE lets the STREAM extra carry a list of URIs rather than a single one.
      Intent intent = new Intent("android.intent.action.SEND_MULTIPLE");
      intent.setType("message/rfc822");
      intent.putExtra("android.intent.extra.EMAIL", new String[] { this.fragment.getString(R.string.email_logs) });
      String versionName;
      try {
         versionName = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
      } catch (Resources.NotFoundException | PackageManager.NameNotFoundException e) {
         e.printStackTrace();
         // This text is appended to the subject in place of the version name.
         versionName = " Unable to retrieve version info";
      }
      intent.putExtra("android.intent.extra.SUBJECT", this.fragment.getString(R.string.email_logs_subject) + versionName);
      ArrayList<Uri> attachments = new ArrayList<>();
      File logDirectory = app.getAppDataStore().getLogDir();

      // Copy system ANR traces into the log directory
      try {
         String[] anrCommand = new String[3];
         // through a shell, so the '*' wildcard is expanded before cp sees it
         anrCommand[0] = "sh";
         anrCommand[1] = "-c";
         String[] tracesCommand = new String[3];
         tracesCommand[0] = "cp";
         tracesCommand[1] = "/data/anr/traces.txt";
         // The chained assignment makes the log directory path both the third cp argument and the
         // target in the shell command.
         String target = tracesCommand[2] = NavigatorApplication.instance.getAppDataStore().getLogDir().getAbsolutePath();
         Runtime runtime = Runtime.getRuntime();
         // The single quotes keep a path containing spaces as one shell word.
         anrCommand[2] = "cp /data/anr/*examplenav* '" + target + "'";
         // Each command is waited for in turn. If the first exec throws, the second one is skipped
         // and the catch logs the exception.
         runtime.exec(tracesCommand).waitFor();
         Runtime.getRuntime().exec(anrCommand).waitFor();
      } catch (Exception e) {
         FileLogger.LOGGER.logException(e);
      }

      // Copy native crash tombstones into the log directory
      try {
         String target = NavigatorApplication.instance.getAppDataStore().getLogDir().getAbsolutePath();
         // Tries tombstone_00 through tombstone_98. The exit code of cp is not checked, so a
         // missing file does not stop the loop, but an exception from exec ends it.
         for (int i = 0; i < 99; i++) {
            String number = "" + i;
            // Left-pads to two digits, for example 7 becomes "07".
            while (number.length() < 2) {
               number = "0" + number;
            }
            Runtime.getRuntime().exec(new String[] { "cp", "/data/tombstones/tombstone_" + number, target }).waitFor();
         }
      } catch (Exception e) {
         FileLogger.LOGGER.logException(e);
      }

      // listFiles returns null when the directory cannot be listed; in that case the mail goes out
      // without attachments.
      File[] files = logDirectory.listFiles();
      if (files != null && files.length > 0) {
         SimpleDateFormat format = new SimpleDateFormat("yyMMdd_HHmmss", Locale.getDefault());
         // The sort runs before the numbering, so the counters follow the comparator's order.
         Arrays.sort(files, new MultiModeComparator(format, 0));
         HashMap<String, Integer> counters = new HashMap<>();
         HashMap<String, String> attachmentNames = new HashMap<>();
         for (File file : files) {
            String name = file.getName();
            // A name with no underscore, or one starting with an underscore (index 0), is grouped
            // under "other".
            int separator = name.indexOf("_");
            String prefix;
            if (separator > 0) {
               prefix = name.substring(0, separator);
            } else {
               prefix = "other";
            }
            int count = counters.getOrDefault(prefix, 0) + 1;
            counters.put(prefix, count);
            // Number the attachments so that files of one component are listed together
            String number = String.format("%03d",
                  Integer.valueOf((prefix.startsWith("downloader") ? 100
                  : prefix.startsWith("notification") ? 200
                  : prefix.startsWith("android") ? 300 : !prefix.startsWith("navigator") ? 400 : 0) + count));
            // Example: the third file with prefix "notification" gets 200 + 3 =
            // "203_notification_…". A "navigator…" file that is second in its group gets "002_…".
            // The prefix "other" and any unlisted prefix start at 400.
            attachmentNames.put(name, new StringBuilder(number).append("_").append(name).toString());
         }
         for (File file : files) {
            // Directories and empty files were still counted above, but they are not attached.
            if (file.isFile() && file.length() != 0L) {
               try {
                  String attachmentName = attachmentNames.get(file.getName());
                  if (attachmentName != null) {
                     // Copies go to app-private storage under the numbered name,
                     // replacing any earlier copy, and FileProvider then gives a URI for each.
                     try (FileOutputStream output = this.fragment.getActivity().openFileOutput(attachmentName, Context.MODE_PRIVATE)) {
                        // Copies in 1 KB chunks; the loop ends when read returns 0 or -1.
                        InputStream input = new FileInputStream(file.getPath());
                        byte[] buffer = new byte[1024];
                        int read;
                        while ((read = input.read(buffer)) > 0) {
                           output.write(buffer, 0, read);
                        }
                        input.close();
                        output.close();
                     }
                     // The URI authority comes from a string resource. getUriForFile throws
                     // IllegalArgumentException if the provider does not cover this directory; the
                     // catch below logs that and skips the file.
                     File copy = this.fragment.getActivity().getFileStreamPath(attachmentName);
                     attachments.add(FileProvider.getUriForFile(this.fragment.getActivity(),
                           this.fragment.getString(R.string.app_file_provider), copy));
                  }
               } catch (Exception e) {
                  // A failure on one file is logged, and the loop goes on to the next file.
                  FileLogger.LOGGER.logException(e);
               }
            }
         }
      }

      // The body starts with the device id so that the report can be matched to the device.
      intent.putExtra("android.intent.extra.TEXT",
            this.fragment.getString(R.string.email_logs_body_devid) + app.getDeviceId() + "\n"
            + this.fragment.getString(R.string.email_logs_body) + "\n");
      intent.putParcelableArrayListExtra("android.intent.extra.STREAM", attachments);
      // Lets the chosen mail app read the attachment URIs.
      intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
      try {
         // If no app can handle the chooser intent, a short toast is shown instead.
         this.fragment.startActivity(Intent.createChooser(intent, this.fragment.getString(R.string.choose_email_client)));
      } catch (ActivityNotFoundException e) {
         Toast.makeText(this.fragment.getActivity(), this.fragment.getString(R.string.email_logs_no_mail_clients), Toast.LENGTH_SHORT).show();
      }
      return true;
   }
}
