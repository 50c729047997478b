package com.altevo.navigator.auto.support;

import android.util.Log;

import com.altevo.navigator.PlayerBase;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Writes timestamped lines to a buffered stream and prunes old log files; nothing is written until
 * stream is set.
 */
public class AutoLog {
    public BufferedOutputStream stream = null;

    // Deletes the oldest log files until fewer than 10 remain; the date is read from position 13 of the name.
    public static void deleteOldLogs(String str) {
        // the log files are android_auto_yyMMdd_HHmmss...
        FilenameFilter filter = (dir, name) -> name.startsWith("android_auto_");
        File file = new File(str);
        String[] list = file.list(filter);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyMMdd_HHmmss");
        while (list != null && list.length >= 10) {
            int i = -1;
            Date date = null;
            int i2 = 0;
            while (i2 < list.length) {
                Date date2 = simpleDateFormat.parse(list[i2], new ParsePosition(13));
                if (date2 != null && (i < 0 || date2.before(date))) {
                    date = date2;
                    i = i2;
                }
                i2++;
            }
            // No name parsed as a date, so nothing can be picked and the loop ends without
            // deleting.
            if (i < 0) {
                return;
            }
            // A failed delete returns at once; otherwise the same oldest file would be picked
            // again forever.
            if (new File(str, list[i]).delete()) {
                // List again after each delete so the count and the indices match the directory.
                list = file.list(filter);
            } else {
                return;
            }
        }
    }

    /**
     * synchronized keeps lines from different threads from interleaving; with no stream or log
     * level 0 the message is dropped.
     */
    public final synchronized void writeLog(String str) {
        if (this.stream == null) {
            return;
        }
        if (PlayerBase.defaultMode == 0) {
            return;
        }
        try {
            String simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime());
            String str2 = simpleDateFormat + ": " + str + "\n";
            this.stream.write(str2.getBytes());
            // Flush every line so it reaches the file even if the process ends soon after.
            this.stream.flush();
            Log.i("ANDROID AUTO LOG", str2);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
