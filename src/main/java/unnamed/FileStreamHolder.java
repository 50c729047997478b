/*
 * Wraps a FileOutputStream as a BaseFileStream and keeps an associated File, exposed through
 * FileSource.getFile.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;

public final class FileStreamHolder extends BaseFileStream implements FileSource {
    public final FileOutputStream stream;
    public final File file;

    public FileStreamHolder(FileOutputStream fileOutputStream, File file) {
        super(fileOutputStream);
        this.stream = fileOutputStream;
        this.file = file;
    }

    @Override
    public final File getFile() {
        return this.file;
    }
}
