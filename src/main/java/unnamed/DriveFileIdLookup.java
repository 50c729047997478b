/*
 * Looks up the Drive id of a file by exact name inside one parent folder, as a Callable that runs
 * the query when called. Both values are escaped and placed in single quotes in the query, and the
 * id of the first listed match is returned.
 */
package unnamed;

import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;
import com.altevo.navigator.support_utility.GoogleDriveBackup;

import java.util.List;
import java.util.concurrent.Callable;

public final class DriveFileIdLookup implements Callable{
	public final int kind;
	public final Object fileName;
	public final Object parentFolderId;

	public DriveFileIdLookup(int kind, Object fileName, Object parentFolderId) {
		this.kind = kind;
		this.fileName = fileName;
		this.parentFolderId = parentFolderId;
	}

	@Override
	public final Object call() throws Exception {
		switch (kind) {
			case 0:
				throw null;
			default:
				String str = (String) fileName;
				String parent = (String) parentFolderId;
				// Only the user's Drive space is searched, and each match comes back with just its
				// id, name, size, created and modified times and starred flag.
				FileList r = (FileList) GoogleDriveBackup.driveService.files().list().setQ("name = '" + escapeQueryValue(str) + "' and '" + escapeQueryValue(parent) + "' in parents").setSpaces("drive").setFields("files(id, name,size,createdTime,modifiedTime,starred)").execute();
				List<File> files = r.getFiles();
				// With no match the list is empty and get(0) throws IndexOutOfBoundsException;
				// with several matches the first one listed wins.
				File gdFile = (File) files.get(0);
				return gdFile.getId();
		}
	}

	// Escapes backslashes and single quotes for use inside a quoted Drive query value.
	private static String escapeQueryValue(String value) {
		if (value == null) {
			return null;
		}
		return value.replace("\\", "\\\\").replace("'", "\\'");
	}
}
