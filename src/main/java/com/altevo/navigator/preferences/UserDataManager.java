package com.altevo.navigator.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import androidx.documentfile.provider.DocumentFile;
import androidx.preference.PreferenceManager;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;
import com.altevo.utils.log.LogCore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Helper class for moving user backups to a public Documents directory
 */
public class UserDataManager {

	/**
	 * Resolved once when the class loads, so it needs NavigatorApplication.instance to be set
	 * before first use.
	 */
	public static final String backupDirName = NavigatorApplication.instance.getString(R.string.app_name) + " Backups";

	// helper returns user data root URI
	public static DocumentFile getUserDataRoot(Context context)
	{

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// A missing preference parses as an empty Uri, not null, so the null check below does not
		// catch an unset root.
		Uri userDocumentsData = Uri.parse(prefs.getString(context.getString(R.string.cfg_local_backups_uri), ""));

		if (userDocumentsData != null) {
			try {
				// Any failure wrapping the tree Uri is logged and turns into a null result rather
				// than propagating.
				DocumentFile rootDocuments = DocumentFile.fromTreeUri(context, userDocumentsData);
				LogCore.defaultLogger.info("Public user data root URI '" + rootDocuments.toString() + "'");
				return rootDocuments;
			}
			catch (Exception e) {
				LogCore.defaultLogger.error(e.getMessage());
			}
		}
		else {
			LogCore.defaultLogger.error("Empty user data root URI");
		}

		// Null means no usable root; callers treat that as nothing to restore or as a failed move.
		return null;
	}

	// helper copies file to DocumentFile directory, returns true if copied ok
	public static boolean copyFileToDocument(Context context, File filePath, DocumentFile docDir)
	{
		try {
			String fileName = filePath.getAbsolutePath();
			// Keeps only the last path segment, so the document gets the same bare file name.
			fileName = fileName.substring(fileName.lastIndexOf(java.io.File.separator) + 1);
			DocumentFile filedoc = docDir.createFile("application/octet-stream", fileName);
			// A null result means the document could not be created; nothing has been read yet, so
			// there is nothing to close.
			if (filedoc == null) {
				return false;
			}

			try (InputStream in = new FileInputStream(filePath);
				 OutputStream out = context.getContentResolver().openOutputStream(filedoc.getUri())) {
				if (out == null) {
					// Closes the input here before returning.
					in.close();
					return false;
				}
				byte[] buf = new byte[65536];
				int len;
				while ((len = in.read(buf)) != -1) {
					out.write(buf, 0, len);
				}
				in.close();
				out.flush();
				out.close();
			}
		}
		catch (Exception e) {
			LogCore.defaultLogger.error(e.getMessage());
			return false;
		}

		// True only if every byte was written and both streams closed without an exception.
		return true;
	}

	/**
	 * Copy backups from public user data dir to internal app data dir
	 * @param context Context obtained by calling getContext()
	 * @param appDataDir Application internal data root directory
	 * @param backupDirFilter If set to null backups are copied from every source directory, otherwise only from directory specified by the parameter
	 * @param deleteSource If true, copied files and fully copied directories are deleted from the user data dir
	 */
	public static boolean restoreFromUserDir(Context context, File appDataDir, String backupDirFilter, boolean deleteSource) {

		DocumentFile rootDocuments = getUserDataRoot(context);
		if (rootDocuments == null) {
			// No public root means there is nothing to restore, which counts as success, unlike
			// moveToUserDir.
			return true;
		}

		boolean ok = true;
		DocumentFile backupRoot = rootDocuments.findFile(backupDirName);
		if (backupRoot != null) {
			for (DocumentFile backupDir : backupRoot.listFiles()) {
				if (backupDir.isDirectory()) {
					String name = backupDir.getName();
					if (name != null) {
						File outDir = new File(appDataDir, name);
						// A null filter restores every backup directory; otherwise only the exact
						// name matches.
						if (backupDirFilter == null || backupDirFilter.equals(name)) {
							boolean gotAllFiles = true;
							for (String filename : ResetToDefaultActivity.fileNames) {
								DocumentFile inFile = backupDir.findFile(filename);
								if (inFile != null && inFile.canRead()) {
									try {
										String fileName = inFile.getName();
										if (fileName != null) {
											// Created lazily so a backup directory without any
											// readable file leaves no empty folder behind.
											outDir.mkdirs();
											File outPath = new File(outDir, fileName);

											try (InputStream in = context.getContentResolver().openInputStream(inFile.getUri());
												 OutputStream out = new FileOutputStream(outPath)) {
												byte[] buf = new byte[65536];
												int len;
												if (in == null) {
													out.close();
													gotAllFiles = false;
													// Skips the delete below, so the source file stays
													// when it could not be opened.
													continue;
												}
												while ((len = in.read(buf)) != -1) {
													out.write(buf, 0, len);
												}
												in.close();
												out.flush();
												out.close();
											}
										}
										else {
											gotAllFiles = false;
											continue;
										}
									}
									catch (Exception e) {
										LogCore.defaultLogger.error(e.getMessage());
										gotAllFiles = false;
										continue;
									}
									// Reached only after a full copy, so a source file is deleted
									// only once its data is in the app dir.
									if (deleteSource) {
										inFile.delete();
									}
								}
							}
							// The directory is removed only when none of its files failed; a
							// listed name that is simply absent does not count as a failure.
							if (gotAllFiles) {
								if (deleteSource) {
									backupDir.delete();
								}
							}
							ok = ok && gotAllFiles;
						}
					}
				}
			}
		}

		if (!ok) {
			LogCore.defaultLogger.error("Some backups failed to move from user to app dir");
		}

		return ok;
	}

	/**
	 * Move app backups from internal app data dir to public user data dir
	 * @param context Context obtained by calling getContext()
	 * @param appDataDir Application internal data root directory
	 * @param backupDirFilter If set to null backups are copied from every source directory, otherwise only from directory specified by the parameter
	 */
	public static boolean moveToUserDir(Context context, File appDataDir, String backupDirFilter) {

		DocumentFile rootDocuments = getUserDataRoot(context);
		if (rootDocuments == null) {
			// Unlike restore, a missing root is a failure because the backups cannot leave the app
			// dir.
			return false;
		}

		boolean ok = true;
		DocumentFile backupRoot = rootDocuments.findFile(backupDirName);
		if (backupRoot == null) {
			// Creates the backup folder on first use.
			backupRoot = rootDocuments.createDirectory(backupDirName);
		}
		if (backupRoot != null) {
			File[] backupDirs = appDataDir.listFiles();
			if (backupDirs != null) {
				for (File backupDir : backupDirs) {
					if (backupDir.isDirectory()) {
						String sourceDir = backupDir.getAbsolutePath();
						if (sourceDir.endsWith(java.io.File.separator)) {
							// Trims a trailing separator so the last segment is the directory
							// name, not an empty string.
							sourceDir = sourceDir.substring(0, sourceDir.length() - 1);
						}
						sourceDir = sourceDir.substring(sourceDir.lastIndexOf(java.io.File.separator) + 1);
						// This is a suffix match, so a filter such as "x/20240101" also selects
						// directory "20240101".
						if (backupDirFilter == null || backupDirFilter.equals(sourceDir)
								|| backupDirFilter.endsWith(java.io.File.separator + sourceDir)) {
							DocumentFile outDir = backupRoot.createDirectory(sourceDir);
							if (outDir == null) {
								ok = false;
								continue;
							}
							boolean gotAllFiles = true;
							for (String filename : ResetToDefaultActivity.fileNames) {
								File file = new File(backupDir, filename);
								if (file.exists()) {
									// Each app file is deleted only after its copy succeeded,
									// making this a move, not a copy.
									if (copyFileToDocument(context, file, outDir)) {
										file.delete();
									}
									else {
										gotAllFiles = false;
										continue;
									}
								}
							}
							if (gotAllFiles) {
								// File.delete only removes an empty directory, so leftover
								// unlisted files keep it in place.
								backupDir.delete();
							}
							ok = ok && gotAllFiles;
						}
					}
				}
			}
		}

		if (!ok) {
			LogCore.defaultLogger.error("Some backups failed to move app to user dir");
		}

		return ok;
	}
}
