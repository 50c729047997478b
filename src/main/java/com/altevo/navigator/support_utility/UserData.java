package com.altevo.navigator.support_utility;

import android.util.Pair;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The local backups of user data: each one is a folder {@code <data>/backup/<yyyyMMddHHmmss>}
 * holding copies of the user files (ResetToDefaultDlg writes and restores them).
 */
public class UserData {

    public static final String BACKUP_DIR = "backup";

    /**
     * Lists the backups under {@code <path>/backup}, newest first, as pairs of the folder name
     * (the id the files are listed by) and the name shown, which is the same time stamp so the
     * restore can parse it back. Folders whose name is no time stamp are left out. Returns null
     * when there is no backup folder.
     */
    public static List<Pair<String, String>> backedupUserDataSetsList(String path) {
        File[] dirs = new File(path, BACKUP_DIR).listFiles(File::isDirectory);
        if (dirs == null) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        format.setLenient(false);
        List<String> names = new ArrayList<>();
        for (File dir : dirs) {
            String name = dir.getName();
            if (name.length() == 14 && isTimestamp(format, name)) {
                names.add(name);
            }
        }
        Collections.sort(names, Collections.reverseOrder());
        List<Pair<String, String>> res = new ArrayList<>();
        for (String name : names) {
            res.add(new Pair<>(name, name));
        }
        return res;
    }

    private static boolean isTimestamp(SimpleDateFormat format, String name) {
        try {
            Date date = format.parse(name);
            return date != null;
        } catch (ParseException e) {
            return false;
        }
    }
}
