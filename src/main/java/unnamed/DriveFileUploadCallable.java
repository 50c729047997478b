/*
 * Uploads a local file to Google Drive and returns the new file's id as a String. The metadata
 * names one parent folder, the file name and the MIME type, and the same MIME type labels the file
 * content. GoogleDriveBackup.driveService must be non-null when call runs, or creation fails
 * before any request is sent.
 */
package unnamed;

import com.google.api.client.http.FileContent;
import com.altevo.navigator.support_utility.GoogleDriveBackup;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class DriveFileUploadCallable implements Callable {
    public final String parentFolderId;
    public final String fileName;
    public final String mimeType;
    public final File localFile;

    public DriveFileUploadCallable(String parentFolderId, String fileName, String mimeType, File localFile) {
        this.parentFolderId = parentFolderId;
        this.fileName = fileName;
        this.mimeType = mimeType;
        this.localFile = localFile;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() throws IOException {
        // A single-element list makes parentFolderId the only parent of the new file.
        List parents = Collections.singletonList(this.parentFolderId);
        com.google.api.services.drive.model.File metadata = new com.google.api.services.drive.model.File().setParents(parents).setName(this.fileName).setMimeType(this.mimeType);
        FileContent fileContent = new FileContent(this.mimeType, this.localFile);
        // execute blocks until Drive responds and throws IOException when the request fails, so
        // call should run on a background thread.
        com.google.api.services.drive.model.File createdFile = GoogleDriveBackup.driveService.files().create(metadata, fileContent).execute();
        // A null response counts as a failure and is thrown as an IOException, so this method
        // never returns null.
        if (createdFile != null) {
            return createdFile.getId();
        }
        throw new IOException("Null result when requesting file creation.");
    }
}
