package unnamed;

import com.altevo.navigator.support_utility.GoogleDriveBackup;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;

import java.util.Collections;
import java.util.concurrent.Callable;

/**
 * Finds the Drive folder name inside the folder parentId, creating it when it is missing; call
 * gives the folder's id.
 */
public final class DriveFolderTask implements Callable<String> {
    public static final String FOLDER_TYPE = "application/vnd.google-apps.folder";
    public final String name;
    public final String parentId;

    public DriveFolderTask(String name, String parentId) {
        this.name = name;
        this.parentId = parentId;
    }

    @Override
    public String call() throws Exception {
        String query = "trashed = false and mimeType = '" + FOLDER_TYPE + "' and name = '" + escape(name)
                + "' and '" + escape(parentId) + "' in parents";
        FileList found = GoogleDriveBackup.driveService.files().list().setQ(query).setSpaces("drive")
                .setFields("files(id, name)").execute();
        if (found.getFiles() != null && !found.getFiles().isEmpty()) {
            return found.getFiles().get(0).getId();
        }
        File folder = new File().setName(name).setMimeType(FOLDER_TYPE).setParents(Collections.singletonList(parentId));
        return GoogleDriveBackup.driveService.files().create(folder).setFields("id").execute().getId();
    }

    private static String escape(String value) {
        return value.replace("\\", "\\\\").replace("'", "\\'");
    }
}
