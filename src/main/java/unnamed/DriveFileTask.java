package unnamed;

import com.altevo.navigator.support_utility.GoogleDriveBackup;
import com.google.api.services.drive.model.File;

import java.util.Collections;
import java.util.concurrent.Callable;

/**
 * Copies a Drive file into the folder parentId under its own name; call gives the new file.
 */
public final class DriveFileTask implements Callable<File> {
    public final String parentId;
    public final File file;

    public DriveFileTask(String parentId, File file) {
        this.parentId = parentId;
        this.file = file;
    }

    @Override
    public File call() throws Exception {
        File copy = new File().setName(file.getName()).setParents(Collections.singletonList(parentId));
        return GoogleDriveBackup.driveService.files().copy(file.getId(), copy).setFields("id, name").execute();
    }
}
