package com.altevo.navigator.support_utility;

import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.FileList;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.altevo.navigator.utils.TaskRunner;

import unnamed.FileLogger;

/**
 * Backup of the user's data to Google Drive: the Drive service of the signed-in account (set by
 * the sign-in), the executor every Drive call runs on, one after the other, and the backup log.
 */
public final class GoogleDriveBackup {
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();
    public static Drive driveService;
    public static String appLabel;

    public static void execute(Runnable task) {
        executor.execute(task);
    }

    /**
     * Lists the backups the app stored in Drive (a folder each, named by its time), newest first;
     * the list or the error goes to callback on the executor's thread.
     */
    public static void listBackups(TaskRunner.Callback<FileList> callback) {
        executor.execute(() -> {
            try {
                FileList list = driveService.files().list()
                        .setQ("trashed = false and mimeType = 'application/vnd.google-apps.folder'")
                        .setSpaces("drive").setFields("files(id, name, modifiedTime)")
                        .setOrderBy("modifiedTime desc").execute();
                callback.onSuccess(list);
            } catch (IOException | RuntimeException e) {
                callback.onError(e);
            }
        });
    }

    public static final class UtilGD {
        public static final FileLogger LOGGER = FileLogger.getLogger("GoogleDriveBackup");

        public static void log(String message) {
            LOGGER.dump(message);
        }

        /**
         * Copies source to target, replacing it; false when either file cannot be read or written.
         */
        public static boolean copyFile(File source, File target) {
            try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                return true;
            } catch (IOException e) {
                log("Copying '" + source + "' failed: " + e);
                return false;
            }
        }
    }
}
