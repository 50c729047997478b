package unnamed;

import com.altevo.navigator.support_utility.GoogleDriveBackup;

import java.util.concurrent.Callable;

/**
 * A listing of the backup storage: the entries of the Drive space name, optionally only those inside
 * a parent folder, folders only or files only. call gives the Drive FileList.
 */
public final class FolderQuery implements Callable {
    public final String name;
    public final String parentId;
    public final boolean folder;

    public FolderQuery(String name, String parentId, boolean folder) {
        this.name = name;
        this.parentId = parentId;
        this.folder = folder;
    }

    @Override
    public Object call() throws Exception {
        String query = "trashed = false and mimeType " + (folder ? "=" : "!=") + " 'application/vnd.google-apps.folder'";
        if (parentId != null) {
            query += " and '" + parentId.replace("\\", "\\\\").replace("'", "\\'") + "' in parents";
        }
        return GoogleDriveBackup.driveService.files().list().setQ(query).setSpaces(name)
                .setFields("files(id, name, mimeType, modifiedTime)").execute();
    }
}
