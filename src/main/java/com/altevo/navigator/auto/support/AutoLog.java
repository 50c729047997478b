/*
 * Writes timestamped lines to an Android Auto log stream and prunes old log files from a
 * directory. deleteOldLogs works only on file names, while writeLog writes to the stream field.
 * The caller must set that field before anything is written; until then writeLog returns without
 * doing anything.
 */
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

public class AutoLog {
    public BufferedOutputStream stream = null;

    // Deletes the oldest log files until fewer than 10 remain; the date is read from position 13 of the name.
    public static void deleteOldLogs(String directory) {
        // the log files are android_auto_yyMMdd_HHmmss...
        FilenameFilter filter = (dir, name) -> name.startsWith("android_auto_");
        File file = new File(directory);
        String[] list = file.list(filter);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyMMdd_HHmmss");
        // Each pass deletes the one file with the earliest parsed date and then lists the
        // directory again, so 12 matching files take three deletions to get down to 9. The prefix
        // android_auto_ is 13 characters long, so parsing starts just after it. Names whose text
        // there does not parse are never picked. If none parse, or a delete fails, the method
        // returns and keeps the rest of the files instead of looping forever.
        while (list != null && list.length >= 10) {
            int oldestIndex = -1;
            Date oldestDate = null;
            int j = 0;
            while (j < list.length) {
                Date date = simpleDateFormat.parse(list[j], new ParsePosition(13));
                if (date != null && (oldestIndex < 0 || date.before(oldestDate))) {
                    oldestDate = date;
                    oldestIndex = j;
                }
                j++;
            }
            if (oldestIndex < 0) {
                return;
            }
            if (new File(directory, list[oldestIndex]).delete()) {
                list = file.list(filter);
            } else {
                return;
            }
        }
    }

    public final synchronized void writeLog(String message) {
        if (this.stream == null) {
            return;
        }
        if (PlayerBase.defaultMode == 0) {
            return;
        }
        try {
            String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime());
            String line = timestamp + ": " + message + "\n";
            this.stream.write(line.getBytes());
            this.stream.flush();
            Log.i("ANDROID AUTO LOG", line);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
