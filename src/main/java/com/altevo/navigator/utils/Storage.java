/*
 * Lists the app's storage locations and describes each one with its path and free and total space.
 * getStorageDirectories adds the internal files directory, then each external files directory that
 * is not emulated. Each entry gets a description from describe, which reads strings through
 * NavigatorApplication.app and returns HTML-style text.
 */
package com.altevo.navigator.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.altevo.navigator.Installation;
import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;
import com.altevo.utils.log.LogCore;

import java.io.File;
import java.util.ArrayList;

public class Storage {
    public enum Type { INTERNAL, EXTERNAL }

    public static class Directory
    {
        public final Type type;
        public final File directory;
        /**
         * Markup-laden text produced by describe for this directory.
         */
        public final String description;

        public Directory(Type type, File directory, String description) {
            this.type = type;
            this.directory = directory;
            this.description = description;
        }
    }

    /**
     * Builds the description; bDescribe appends the storage_extended label to the type name.
     */
    static public String describe(Type type, File directory, boolean bDescribe)
    {
        Context ctx = NavigatorApplication.app;

        String typeText = ctx.getString(type == Type.INTERNAL ? R.string.storage_internal : R.string.storage_external);
        if (bDescribe)
            typeText += " - " + ctx.getString(R.string.storage_extended);
        // Free space comes from Installation.getFreeSpace; total space is computed below.
        long remaining = Installation.getFreeSpace(directory);
        long total = 0;
        try {
            StatFs stat = new StatFs(directory.getAbsolutePath());
            // Total is block size times block count, e.g. 4096 × 1,000,000 = 4,096,000,000 bytes;
            // if StatFs rejects the path, File.getTotalSpace is used instead, or 0 without a
            // directory.
            total = stat.getBlockSizeLong() * stat.getBlockCountLong();
        } catch (IllegalArgumentException e) {
            total = (directory != null) ? directory.getTotalSpace() : 0;
        }

        // Type in bold, then path, then free/total sizes formatted by Format.formatSize.
        String descText = "<html><b>" + typeText + "</b><br/>";
        descText += ctx.getString(R.string.storage_path) + " : " + directory + "<br/>";
        descText += ctx.getString(R.string.storage_space) + " : " + Format.formatSize(false, remaining) + "/" + Format.formatSize(false, total);

        descText += "<html/>";
        return descText;
    }

    static public ArrayList<Directory> getStorageDirectories()
    {
        Context ctx = NavigatorApplication.app;

        // Internal storage
        File internalStorage = ctx.getFilesDir();
        // External storage
        File[] files = ctx.getExternalFilesDirs(null);

        ArrayList<Directory> storageDirectories = new ArrayList<Directory>();

        // The internal directory is always the first entry.
        storageDirectories.add(new Directory(Type.INTERNAL, internalStorage, describe(Type.INTERNAL, internalStorage,false)));

        // getExternalFilesDirs can return null for volumes that are not available, so those are
        // skipped.
        for(File file : files) {
            if (file != null) {
                // skip emulated folder
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    try {
                        // An exception from the emulation check is logged and only that directory
                        // is left out.
                        if (!Environment.isExternalStorageEmulated(file))
                            storageDirectories.add(new Directory(Type.EXTERNAL, file, describe(Type.EXTERNAL, file, false)));
                    } catch (Exception e) {
                        LogCore.defaultLogger.logException(e);
                    }
                }
            }
        }
        return storageDirectories;
    }
}
