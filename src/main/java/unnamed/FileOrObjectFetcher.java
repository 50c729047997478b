/*
 * Loads data for a callback in one of two modes set by kind. Kind 0 treats the data as a File and
 * delivers it as a memory-mapped ByteBuffer, and any other kind hands the stored object back as it
 * is. The callback gets onReady with the result, or onFailed when mapping throws an IOException.
 * getDataClass reports the type that matches the mode.
 */
package unnamed;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.MappedByteBuffer;

public final class FileOrObjectFetcher implements DataLoader {
    public final Object data;
    public final byte kind;

    public FileOrObjectFetcher(Object data, byte kind) {
        super();
        this.kind = kind;
        this.data = data;
    }

    private void initialize() {
    }

    private void pause() {
    }

    private void release() {
    }

    private void resume() {
    }

    @Override
    public Class getDataClass() {
        byte kind = this.kind;
        switch (kind) {
            case 0:
                return ByteBuffer.class;
            default:
                // For kinds other than 0 the class is read from the stored object, so data must be
                // non-null here.
                return this.data.getClass();
        }
    }

    @Override
    public void cleanup() {
        byte current = kind;
    }

    @Override
    public void cancel() {
        byte current = kind;
    }

    @Override
    public void loadData(LoadPriority priority, LoadCallback callback) {
        byte current = kind;
        Object data = this.data;
        MappedByteBuffer buffer;
        switch (current) {
            case 0:
                String tag = "ByteBufferFileLoader";
                try {
                    // Kind 0 requires data to be a File; any other type throws ClassCastException
                    // instead of reaching onFailed.
                    buffer = BufferFiles.fromFile(((File) data));
                }
                catch (IOException e) {
                    // Level 3 is Log.DEBUG, so the stack trace is logged only when debug logging
                    // is enabled for this tag.
                    if (Log.isLoggable(tag, 3)) {
                        Log.d(tag, "Failed to obtain ByteBuffer for file", e);
                    }

                    callback.onFailed(e);
                    return;
                }

                callback.onReady(buffer);
                return;
            default:
                callback.onReady(data);
        }
    }

    @Override
    public int getDataSource() {
        // Both branches return 1, so every kind reports the same source.
        switch (this.kind) {
            case 0:
                return 1;
            default:
                return 1;
        }
    }
}
