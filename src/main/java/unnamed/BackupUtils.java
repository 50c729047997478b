/*
 * Static helpers for backups: listing timestamp-named folders under a "backup" subfolder, copying
 * one file over another through file channels, and building default user data items described by
 * string resources. The only shared state is defaultFiles, which the first buildDefaultFiles call
 * fills and every call returns.
 */
package unnamed;

import android.content.res.Resources;
import android.util.Pair;

import com.altevo.navigator.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

public class BackupUtils {

    public static final BackupUtils INSTANCE = new BackupUtils();

    /**
     * Raw list of UserDataItem entries, shared by all callers and filled once by
     * buildDefaultFiles; nothing in this class clears it.
     */
    public static final ArrayList defaultFiles = new ArrayList();

    // Lists non-empty backup folders, whose names are timestamps in "yyyyMMddHHmmss" form.
    public static ArrayList listBackups(String path) {
        // A missing backup folder yields null, but an existing folder with no usable entries
        // yields an empty list, so callers must tell the two apart.
        File backupDir = new File(path, "backup");
        if (!backupDir.exists()) {
            return null;
        } else {
            ArrayList<Pair<String, String>> backups = new ArrayList();

            for(File dir : backupDir.listFiles()){

                try {
                    if (dir.isDirectory()) {
                        File[] files = dir.listFiles();
                        // Plain files and empty folders are skipped, so only folders holding at
                        // least one entry are listed.
                        if (files != null && files.length != 0) {
                            // A folder name that fails to parse throws ParseException, which is
                            // logged below; only that folder is skipped and the loop carries on.
                            Date date = (new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault())).parse(dir.getName());
                            // Each pair holds the raw folder name first and the parsed date as
                            // rendered by Date.toString second.
                            backups.add(new Pair(dir.getName(), date.toString()));
                        }
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            return backups;
        }
    }

    public static boolean copyFile(File source, File target) {
        try {
            if (source.exists() && !source.isDirectory()) {
                // An existing target is deleted first; if the delete fails, no copy is attempted
                // and false is returned.
                if (!target.exists() || target.delete()) {
                    try (FileChannel inChannel = new FileInputStream(source).getChannel();
                            FileChannel outChannel = new FileOutputStream(target).getChannel()) {
                        // A single transferTo call may move fewer bytes than requested, so it is repeated.
                        long pos = 0, size = inChannel.size(), n;
                        while (pos < size && (n = inChannel.transferTo(pos, size - pos, outChannel)) > 0)
                            pos += n;
                    }
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static ArrayList buildDefaultFiles(Resources resources) {
            // Entries are added only while the list is empty, so later calls return the same list
            // and ignore their resources argument.
            if (defaultFiles.isEmpty()) {
                Objects.requireNonNull(INSTANCE);
                defaultFiles.add(new UserDataItem("album.style", resources.getString(R.string.desc_album_style)));
                defaultFiles.add(new UserDataItem("editor.xml", resources.getString(R.string.desc_editor)));
                defaultFiles.add(new UserDataItem("favourites.xml", resources.getString(R.string.desc_favourites)));
                defaultFiles.add(new UserDataItem("routing_points.xml", resources.getString(R.string.desc_routing_points)));
                defaultFiles.add(new UserDataItem("teleatlas.map", resources.getString(R.string.desc_teleatlas)));
                defaultFiles.add(new UserDataItem("vehicle_profiles.xml", resources.getString(R.string.desc_vehicle_profiles)));
                defaultFiles.add(new UserDataItem("link_params.xml", resources.getString(R.string.desc_link_params)));
            }

            return defaultFiles;
    }
}
