/*
 * Runs one Google Drive request for the file id it was built with, picked by an integer operation
 * code. Code 0 downloads the file's media and returns its bytes (or null), and any other code
 * deletes the file and returns null. Both paths go through the static driveService held by
 * GoogleDriveBackup.
 */
package unnamed;

import com.altevo.navigator.support_utility.GoogleDriveBackup;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;

/**
 * The raw Callable returns a byte[] for the download case and null otherwise, so callers must cast
 * the result themselves.
 */
public final class DriveTaskCallable implements Callable {
    /**
     * Only 0 selects the download; every other value, negative ones included, takes the delete
     * path.
     */
    public final int operation;
    public final String fileId;

    public DriveTaskCallable(String fileId, int operation) {
        this.operation = operation;
        this.fileId = fileId;
    }

    @Override
    public final Object call() throws IOException {
        byte[] content;
        int operation = this.operation;
        String fileId = this.fileId;
        switch (operation) {
            case 0: {
                // An IOException raised while opening the download is not caught here and escapes
                // call() to whoever runs this Callable.
                InputStream in = GoogleDriveBackup.driveService.files().get(fileId).executeMediaAsInputStream();
                try {
                    // A null stream ends with null content instead of an exception.
                    if (in == null) {
                        content = null;
                    } else {
                        try {
                            ByteArrayOutputStream bos = new ByteArrayOutputStream();
                            BufferedInputStream buffered = new BufferedInputStream(in);
                            byte[] buffer = null;
                            byte[] bytes = null;
                            try {
                                // Data is copied in 12288-byte chunks, so a file of 30000 bytes
                                // takes three reads before the end marker.
                                buffer = new byte[12288];
                                while (true) {
                                    int bytesRead = buffered.read(buffer);
                                    // A negative count marks the end of the stream and is the only
                                    // way out of the loop.
                                    if (bytesRead < 0) {
                                        break;
                                    }
                                    bos.write(buffer, 0, bytesRead);
                                }
                                // An empty file leaves bytes null, so the caller gets null rather
                                // than a zero-length array, the same as for a failed read.
                                if (bos.size() > 0) {
                                    bytes = bos.toByteArray();
                                }
                            } catch (Exception ignored) {
                                // a failed read hands back no content
                                bytes = null;
                            } finally {
                                // Close failures on the buffered wrapper are swallowed so they
                                // cannot replace the result already collected.
                                try {
                                    buffered.close();
                                } catch (Exception ignoredBuffered) {
                                }
                            }
                            content = bytes;
                        } catch (Exception exception) {
                            content = null;
                        }
                    }
                } finally {
                    // The raw stream is closed in its own finally, so it is released even if the
                    // copy above throws; an IOException from this close does propagate.
                    if (in != null) {
                        in.close();
                    }
                }
                return content;
            }
            default: {
                // With a null id no request is sent; both branches still return null.
                if (fileId != null) {
                    GoogleDriveBackup.driveService.files().delete(fileId).execute();
                } else {
                    ExecutorService executorService = GoogleDriveBackup.executor;
                }
                return null;
            }
        }
    }
}
