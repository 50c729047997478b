/*
 * Wraps a file input stream and keeps the File given with it, so code holding only the stream can
 * ask which file backs it.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;

public final class FileStream extends InputStreamWrapper implements FileBacked {
    public final File file;

    public FileStream(FileInputStream fileInputStream, File file) {
        super(fileInputStream);
        this.file = file;
    }

    @Override
    public final File getFile() {
        return this.file;
    }
}
